/*
 * Pairs a premium configuration value with a string-to-string map of keys; both are optional.
 */
package app.config;

import java.util.HashMap;

public class PremiumConfig {
    @com.google.gson.annotations.SerializedName("premium_configuration")
    public PlanType premiumConfiguration;
    @com.google.gson.annotations.SerializedName("keys")
    public HashMap<String, String> keys;
}
