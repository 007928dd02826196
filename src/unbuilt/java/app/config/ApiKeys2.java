package app.config;

/**
 * Each field stays null when its key is missing from the source.
 */
public class ApiKeys2 {
   @b.j.c.e0.b_2("api_secret_key")
   public String apiSecretKey;
   @b.j.c.e0.b_2("api_key")
   public String apiKey;
   @b.j.c.e0.b_2("config_url")
   public String configUrl;
   @b.j.c.e0.b_2("obleria_adjust_event_token")
   public String obleriaAdjustEventToken;
}
