/*
 * Holds four optional string settings for the analytics section: two tokens and two API keys, one
 * for development and one for production. Absent keys stay null.
 */
package app.config;

public class AnalyticsConfig {
    @com.google.gson.annotations.SerializedName("adjust_event_token")
    public String adjustEventToken;

    @com.google.gson.annotations.SerializedName("adjust_app_launch_token")
    public String adjustAppLaunchToken;

    @com.google.gson.annotations.SerializedName("amplitude_api_key_dev")
    public String amplitudeApiKeyDev;

    @com.google.gson.annotations.SerializedName("amplitude_api_key_prod")
    public String amplitudeApiKeyProd;
}
