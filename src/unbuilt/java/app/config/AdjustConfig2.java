package app.config;

/**
 * key strings here match those AdjustConfigAdapter reads and writes; change both together
 */
public class AdjustConfig2 {
    @b.j.c.e0.b_2("adjust_app_token")
    public String adjustAppToken;
    @b.j.c.e0.b_2("adjust_app_secret_id")
    public long adjustAppSecretId;
    @b.j.c.e0.b_2("adjust_app_info1")
    public long adjustAppInfo1;
    @b.j.c.e0.b_2("adjust_app_info2")
    public long adjustAppInfo2;
    @b.j.c.e0.b_2("adjust_app_info3")
    public long adjustAppInfo3;
    @b.j.c.e0.b_2("adjust_app_info4")
    public long adjustAppInfo4;
}
