package app.config;

import com.google.gson.internal.bind.TypeAdapters;

import java.util.HashMap;

/**
 * reads and writes PremiumConfig; unlike the string-only adapters, it needs nested adapters, built
 * once in the constructor
 */
public final class PremiumConfigAdapter extends b.j.c.c0 {
    public final b.j.c.c0<PlanType> premiumSettingsAdapter;
    public final b.j.c.c0<HashMap<String, String>> keysAdapter;

    static {
        b.j.c.g0.a.get(PremiumConfig.class);
    }

    public PremiumConfigAdapter(b.j.c.k gson) {
        this.premiumSettingsAdapter = gson.f(PlanTypeAdapter.typeToken);
        // both map keys and map values go through TypeAdapters.A, the same adapter used for plain
        // string fields
        this.keysAdapter = new b.s.a.d<>(TypeAdapters.A, TypeAdapters.A, new b.s.a.b_2<>());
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
            PremiumConfig result = new PremiumConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // case constants must equal each key's String.hashCode(); the equals check rules
                // out other keys with the same hash
                switch (name.hashCode()) {
                    case 3288564:
                        if (name.equals("keys")) {
                            c = 1;
                        }
                        break;
                    case 865513742:
                        if (name.equals("premium_configuration")) {
                            c = 0;
                        }
                        break;
                }
                switch (c) {
                    case 0: {
                        result.premiumConfiguration = this.premiumSettingsAdapter.a(reader);
                        continue;
                    }
                    case 1: {
                        result.keys = this.keysAdapter.a(reader);
                        continue;
                    }
                    // unmatched keys leave c at -1 and set no field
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
        PremiumConfig value = (PremiumConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // absent parts are omitted rather than written as null
        if (value.premiumConfiguration != null) {
            writer.s("premium_configuration");
            this.premiumSettingsAdapter.c(writer, value.premiumConfiguration);
        }
        if (value.keys != null) {
            writer.s("keys");
            this.keysAdapter.c(writer, value.keys);
        }
        writer.r();
    }
}
