/*
 * Holds the transaction_manager section's key pair, server address and a boolean flag. The flag is
 * false when absent.
 */
package app.config;

public class ApiConfig {
    @com.google.gson.annotations.SerializedName("api_secret_key")
    public String apiSecretKey;
    @com.google.gson.annotations.SerializedName("api_key")
    public String apiKey;
    @com.google.gson.annotations.SerializedName("server_url")
    public String serverUrl;

    @com.google.gson.annotations.SerializedName("need_update_status")
    public boolean needUpdateStatus;
}
