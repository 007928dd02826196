package app.config;

import java.util.HashMap;

/**
 * both fields stay null when their keys are missing
 */
public class PremiumConfig {
    @b.j.c.e0.b_2("premium_configuration")
    public PlanType premiumConfiguration;
    @b.j.c.e0.b_2("keys")
    public HashMap<String, String> keys;
}
