/*
 * Holds an API key and a secret key, each bound to its JSON key.
 */
package app.config;

public class ApiKeys {
    @com.google.gson.annotations.SerializedName("api_key")
    public String apiKey;
    @com.google.gson.annotations.SerializedName("api_secret_key")
    public String apiSecretKey;
}
