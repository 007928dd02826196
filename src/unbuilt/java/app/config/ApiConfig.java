package app.config;

/**
 * need_update_status is primitive and reads as false when absent
 */
public class ApiConfig {
    @b.j.c.e0.b_2("api_secret_key")
    public String apiSecretKey;
    @b.j.c.e0.b_2("api_key")
    public String apiKey;
    @b.j.c.e0.b_2("server_url")
    public String serverUrl;

    @b.j.c.e0.b_2("need_update_status")
    public boolean needUpdateStatus;
}
