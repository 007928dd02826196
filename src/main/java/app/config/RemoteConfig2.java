/*
 * Top-level configuration: two lists of distribution entries, one holding PremiumConfig settings
 * under app and one holding RemoteConfig settings under platforms.
 */
package app.config;

import java.util.ArrayList;

public class RemoteConfig2 {
   @com.google.gson.annotations.SerializedName("app")
   public ArrayList<DistributionConfig<PremiumConfig>> app;
   @com.google.gson.annotations.SerializedName("platforms")
   public ArrayList<DistributionConfig<app.config.RemoteConfig>> platforms;
}
