package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes AdvertiserConfig; all four fields are strings
 */
public final class AdvertiserConfigAdapter extends b.j.c.c0 {
    public static final b.j.c.g0.a<AdvertiserConfig> factory = b.j.c.g0.a.get(AdvertiserConfig.class);

    public AdvertiserConfigAdapter(b.j.c.k gson) {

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
            AdvertiserConfig result = new AdvertiserConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // the c numbers follow field order, not case order, so a new key needs the same
                // number in both switches
                switch (name) {
                    case "ad_impression_adjust_token":
                        c = 2;
                        break;
                    case "advertiser_settings_url":
                        c = 0;
                        break;
                    case "ad_click_adjust_token":
                        c = 1;
                        break;
                    case "ilrd_adjust_token":
                        c = 3;
                        break;
                }
                switch (c) {
                    case 0: {
                        // a repeated key overwrites the value read earlier
                        result.advertiserSettingsUrl = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.adClickAdjustToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 2: {
                        result.adImpressionAdjustToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 3: {
                        result.ilrdAdjustToken = TypeAdapters.A.a(reader);
                        continue;
                    }
                    // keys not listed above leave c at -1 and set no field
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
        AdvertiserConfig value = (AdvertiserConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // null fields are left out, so writing and reading back keeps them null
        if (value.advertiserSettingsUrl != null) {
            writer.s("advertiser_settings_url");
            TypeAdapters.A.c(writer, value.advertiserSettingsUrl);
        }
        if (value.adClickAdjustToken != null) {
            writer.s("ad_click_adjust_token");
            TypeAdapters.A.c(writer, value.adClickAdjustToken);
        }
        if (value.adImpressionAdjustToken != null) {
            writer.s("ad_impression_adjust_token");
            TypeAdapters.A.c(writer, value.adImpressionAdjustToken);
        }
        if (value.ilrdAdjustToken != null) {
            writer.s("ilrd_adjust_token");
            TypeAdapters.A.c(writer, value.ilrdAdjustToken);
        }
        writer.r();
    }
}
