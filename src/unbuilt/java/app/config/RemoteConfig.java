package app.config;

public class RemoteConfig {
    @b.j.c.e0.b_2("premium_configuration")
    public PlanType premiumConfiguration;
    @b.j.c.e0.b_2("am3")
    public ApiKeys am3Keys;
    @b.j.c.e0.b_2("analytics")
    public AnalyticsConfig analyticsConfig;
    @b.j.c.e0.b_2("adjust")
    public AdjustConfig2 adjustConfig;
    @b.j.c.e0.b_2("transaction_manager")
    public ApiConfig transactionManager;
    @b.j.c.e0.b_2("houston")
    public ApiKeys2 houstonConfig;
    @b.j.c.e0.b_2("ads")
    public AdvertiserConfig adsConfig;
    @b.j.c.e0.b_2("auth")
    public ServerConfig authConfig;
    /**
     * unlike the other fields, obleRia has no key annotation; RemoteConfigAdapter still reads and
     * writes it as "obleRia"
     */
    public String obleRia;
}
