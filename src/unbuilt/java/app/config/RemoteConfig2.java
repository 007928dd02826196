package app.config;

import java.util.ArrayList;

/**
 * Both lists stay null when the source omits "app" or "platforms".
 */
public class RemoteConfig2 {
   @b.j.c.e0.b_2("app")
   public ArrayList<DistributionConfig<PremiumConfig>> app;
   @b.j.c.e0.b_2("platforms")
   public ArrayList<DistributionConfig<app.config.RemoteConfig>> platforms;
}
