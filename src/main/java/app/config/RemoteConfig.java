/*
 * Models the whole remote configuration document as eight typed sections plus the obleRia string,
 * each bound to its top-level JSON key. RemoteConfigAdapter fills it, and any section absent from
 * the input stays null.
 */
package app.config;

public class RemoteConfig {
    @com.google.gson.annotations.SerializedName("premium_configuration")
    public PlanType premiumConfiguration;
    /**
     * The am3 section reuses the ApiKeys shape.
     */
    @com.google.gson.annotations.SerializedName("am3")
    public ApiKeys am3Keys;
    @com.google.gson.annotations.SerializedName("analytics")
    public AnalyticsConfig analyticsConfig;
    @com.google.gson.annotations.SerializedName("adjust")
    public AdjustConfig2 adjustConfig;
    @com.google.gson.annotations.SerializedName("transaction_manager")
    public ApiConfig transactionManager;
    @com.google.gson.annotations.SerializedName("houston")
    public ApiKeys2 houstonConfig;
    @com.google.gson.annotations.SerializedName("ads")
    public AdvertiserConfig adsConfig;
    @com.google.gson.annotations.SerializedName("auth")
    public ServerConfig authConfig;
    /**
     * unlike the other fields, obleRia has no key annotation; RemoteConfigAdapter still reads and
     * writes it as "obleRia"
     */
    public String obleRia;
}
