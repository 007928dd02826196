package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes AnalyticsConfig; all four fields are strings, each written only when non-null
 */
public final class AnalyticsConfigAdapter extends b.j.c.c0 {
    public static final b.j.c.g0.a<AnalyticsConfig> factory = b.j.c.g0.a.get(AnalyticsConfig.class);

    public AnalyticsConfigAdapter(b.j.c.k gson) {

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
            AnalyticsConfig result = new AnalyticsConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // the c numbers follow field order, not the order of these cases; both switches
                // must agree
                switch (name) {
                    case "amplitude_api_key_prod":
                        c = 3;
                        break;
                    case "amplitude_api_key_dev":
                        c = 2;
                        break;
                    case "adjust_app_launch_token":
                        c = 1;
                        break;
                    case "adjust_event_token":
                        c = 0;
                        break;
                }
                switch (c) {
                    case 0: {
                        result.adjustEventToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.adjustAppLaunchToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 2: {
                        result.amplitudeApiKeyDev = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 3: {
                        result.amplitudeApiKeyProd = TypeAdapters.A.a(reader);
                        continue;
                    }
                    // any other key leaves c at -1 and sets no field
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
        AnalyticsConfig value = (AnalyticsConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // writing skips null fields, so reading the output back leaves them null as before
        if (value.adjustEventToken != null) {
            writer.s("adjust_event_token");
            TypeAdapters.A.c(writer, value.adjustEventToken);
        }
        if (value.adjustAppLaunchToken != null) {
            writer.s("adjust_app_launch_token");
            TypeAdapters.A.c(writer, value.adjustAppLaunchToken);
        }
        if (value.amplitudeApiKeyDev != null) {
            writer.s("amplitude_api_key_dev");
            TypeAdapters.A.c(writer, value.amplitudeApiKeyDev);
        }
        if (value.amplitudeApiKeyProd != null) {
            writer.s("amplitude_api_key_prod");
            TypeAdapters.A.c(writer, value.amplitudeApiKeyProd);
        }
        writer.r();
    }
}
