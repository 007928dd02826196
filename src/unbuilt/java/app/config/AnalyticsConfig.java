package app.config;

/**
 * holds dev and prod keys side by side; nothing here selects between them
 */
public class AnalyticsConfig {
    @b.j.c.e0.b_2("adjust_event_token")
    public String adjustEventToken;

    @b.j.c.e0.b_2("adjust_app_launch_token")
    public String adjustAppLaunchToken;

    @b.j.c.e0.b_2("amplitude_api_key_dev")
    public String amplitudeApiKeyDev;

    @b.j.c.e0.b_2("amplitude_api_key_prod")
    public String amplitudeApiKeyProd;
}
