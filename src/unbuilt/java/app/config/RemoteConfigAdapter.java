package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes the whole RemoteConfig; each nested section goes through its own adapter,
 * fetched once in the constructor and reused on every read and write
 */
public final class RemoteConfigAdapter extends b.j.c.c0 {
    public final b.j.c.c0<PlanType> premiumAdapter;
     
    public final b.j.c.c0<ApiKeys> apiKeysAdapter;
     
    public final b.j.c.c0<AnalyticsConfig> analyticsAdapter;
     
    public final b.j.c.c0<AdjustConfig2> adjustAdapter;
     
    /**
     * named after the "transaction_manager" key; it handles ApiConfig
     */
    public final b.j.c.c0<ApiConfig> transactionAdapter;
     
    public final b.j.c.c0<ApiKeys2> houstonAdapter;
     
    public final b.j.c.c0<AdvertiserConfig> adsAdapter;
     
    /**
     * handles the "auth" key, whose ServerConfig keys are camelCase, unlike the other sections
     */
    public final b.j.c.c0<ServerConfig> authAdapter;

    static {
        b.j.c.g0.a.get(RemoteConfig.class);
    }

    public RemoteConfigAdapter(b.j.c.k gson) {
        this.premiumAdapter = gson.f(PlanTypeAdapter.typeToken);
        // the nested adapters are looked up from gson when this adapter is constructed, not on
        // each read
        this.apiKeysAdapter = gson.f(ApiKeysAdapter.factory);
        this.analyticsAdapter = gson.f(AnalyticsConfigAdapter.factory);
        this.adjustAdapter = gson.f(AdjustConfigAdapter.factory);
        this.transactionAdapter = gson.f(ApiConfigAdapter.factory);
        this.houstonAdapter = gson.f(ApiKeysAdapter2.typeToken);
        this.adsAdapter = gson.f(AdvertiserConfigAdapter.factory);
        this.authAdapter = gson.f(ServerConfigAdapter.factory);
    }

    @Override 
    public Object a(b.j.c.h0.a reader) {
        b.j.c.h0.b_2 peek = reader.p0();
        b.j.c.h0.b_2 nullToken = b.j.c.h0.b_2.NULL;
        if (nullToken == peek) {
            reader.l0();
            return null;
        } else if (b.j.c.h0.b_2.BEGIN_OBJECT != peek) {
            reader.u0();
            return null;
        } else {
            reader.f();
            RemoteConfig result = new RemoteConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // the c numbers are not contiguous; each value set here must match a case in the
                // next switch, or the key falls to default and sets no field
                switch (name) {
                    case "transaction_manager":
                        c = 7;
                        break;
                    case "am3":
                        c = 1;
                        break;
                    case "adjust":
                        c = 5;
                        break;
                    case "ads":
                        c = 10;
                        break;
                    case "obleRia":
                        c = 12;
                        break;
                    case "auth":
                        c = 3;
                        break;
                    case "premium_configuration":
                        c = 0;
                        break;
                    case "houston":
                        c = 8;
                        break;
                    case "analytics":
                        c = 2;
                        break;
                }
                switch (c) {
                    case 0: {
                        result.premiumConfiguration = this.premiumAdapter.a(reader);
                        continue;
                    }
                    case 1: {
                        // for am3, analytics, adjust, transaction_manager, ads and auth, a NULL or
                        // non-object value gives a null field rather than an exception
                        result.am3Keys = this.apiKeysAdapter.a(reader);
                        continue;
                    }
                    case 2: {
                        result.analyticsConfig = this.analyticsAdapter.a(reader);
                        continue;
                    }
                    case 3: {
                        result.authConfig = this.authAdapter.a(reader);
                        continue;
                    }
                    case 5: {
                        result.adjustConfig = this.adjustAdapter.a(reader);
                        continue;
                    }
                    case 7: {
                        result.transactionManager = this.transactionAdapter.a(reader);
                        continue;
                    }
                    case 8: {
                        result.houstonConfig = this.houstonAdapter.a(reader);
                        continue;
                    }
                    case 10: {
                        result.adsConfig = this.adsAdapter.a(reader);
                        continue;
                    }
                    // obleRia is a plain string with no section adapter
                    case 12: {
                        result.obleRia = TypeAdapters.A.a(reader);
                        continue;
                    }
                    default: {
                        reader.u0();
                        continue;
                    }
                }
            }
            reader.r();
            return result;
        }
    }

    @Override 
    public void c(b.j.c.h0.c writer, Object o) {
        RemoteConfig value = (RemoteConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // write order differs from read order, and reading matches by key name, so the order does
        // not matter; null sections are omitted
        if (value.premiumConfiguration != null) {
            writer.s("premium_configuration");
            this.premiumAdapter.c(writer, value.premiumConfiguration);
        }
        if (value.am3Keys != null) {
            writer.s("am3");
            this.apiKeysAdapter.c(writer, value.am3Keys);
        }
        if (value.analyticsConfig != null) {
            writer.s("analytics");
            this.analyticsAdapter.c(writer, value.analyticsConfig);
        }
        if (value.adjustConfig != null) {
            writer.s("adjust");
            this.adjustAdapter.c(writer, value.adjustConfig);
        }
        if (value.transactionManager != null) {
            writer.s("transaction_manager");
            this.transactionAdapter.c(writer, value.transactionManager);
        }
        if (value.houstonConfig != null) {
            writer.s("houston");
            this.houstonAdapter.c(writer, value.houstonConfig);
        }
        if (value.adsConfig != null) {
            writer.s("ads");
            this.adsAdapter.c(writer, value.adsConfig);
        }
        if (value.authConfig != null) {
            writer.s("auth");
            this.authAdapter.c(writer, value.authConfig);
        }
        if (value.obleRia != null) {
            writer.s("obleRia");
            TypeAdapters.A.c(writer, value.obleRia);
        }
        writer.r();
    }
}
