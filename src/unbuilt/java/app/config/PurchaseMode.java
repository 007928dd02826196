package app.config;

/**
 * each constant carries a lowercase string that differs from its Java name
 */
public enum PurchaseMode {
    @b.j.c.e0.b_2("subscription_only") SUBSCRIPTION_ONLY,
    @b.j.c.e0.b_2("inapp_only") INAPP_ONLY,
    @b.j.c.e0.b_2("full") FULL
}
