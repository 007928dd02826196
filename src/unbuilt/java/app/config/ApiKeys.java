package app.config;

/**
 * also the type of RemoteConfig's "am3" entry
 */
public class ApiKeys {
    @b.j.c.e0.b_2("api_key")
    public String apiKey;
    @b.j.c.e0.b_2("api_secret_key")
    public String apiSecretKey;
}
