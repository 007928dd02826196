package app.config;

/**
 * every field stays null when its key is missing from the input
 */
public class AdvertiserConfig {
    @b.j.c.e0.b_2("advertiser_settings_url")
    public String advertiserSettingsUrl;
    @b.j.c.e0.b_2("ad_click_adjust_token")
    public String adClickAdjustToken;
    @b.j.c.e0.b_2("ad_impression_adjust_token")
    public String adImpressionAdjustToken;
    @b.j.c.e0.b_2("ilrd_adjust_token")
    public String ilrdAdjustToken;
}
