/*
 * Holds four string settings read from JSON; each field's SerializedName gives the snake_case key
 * that ApiKeysAdapter2 matches when reading and writing.
 */
package app.config;

public class ApiKeys2 {
   @com.google.gson.annotations.SerializedName("api_secret_key")
   public String apiSecretKey;
   @com.google.gson.annotations.SerializedName("api_key")
   public String apiKey;
   @com.google.gson.annotations.SerializedName("config_url")
   public String configUrl;
   @com.google.gson.annotations.SerializedName("obleria_adjust_event_token")
   public String obleriaAdjustEventToken;
}
