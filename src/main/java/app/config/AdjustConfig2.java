/*
 * Carries one settings section: a string token and five long values, each bound to its JSON key by
 * SerializedName. AdjustConfigAdapter fills and writes these fields, and a long never set stays 0.
 */
package app.config;

public class AdjustConfig2 {
    @com.google.gson.annotations.SerializedName("adjust_app_token")
    public String adjustAppToken;
    @com.google.gson.annotations.SerializedName("adjust_app_secret_id")
    public long adjustAppSecretId;
    @com.google.gson.annotations.SerializedName("adjust_app_info1")
    public long adjustAppInfo1;
    @com.google.gson.annotations.SerializedName("adjust_app_info2")
    public long adjustAppInfo2;
    @com.google.gson.annotations.SerializedName("adjust_app_info3")
    public long adjustAppInfo3;
    @com.google.gson.annotations.SerializedName("adjust_app_info4")
    public long adjustAppInfo4;
}
