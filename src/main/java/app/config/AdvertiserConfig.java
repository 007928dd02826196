/*
 * Holds four optional string settings for the ads section, each bound to its JSON key. A key
 * absent from the input leaves its field null.
 */
package app.config;

public class AdvertiserConfig {
    @com.google.gson.annotations.SerializedName("advertiser_settings_url")
    public String advertiserSettingsUrl;
    @com.google.gson.annotations.SerializedName("ad_click_adjust_token")
    public String adClickAdjustToken;
    @com.google.gson.annotations.SerializedName("ad_impression_adjust_token")
    public String adImpressionAdjustToken;
    @com.google.gson.annotations.SerializedName("ilrd_adjust_token")
    public String ilrdAdjustToken;
}
