package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes ApiKeys; RemoteConfigAdapter uses it for the "am3" key
 */
public final class ApiKeysAdapter extends b.j.c.c0 {
    public static final b.j.c.g0.a<ApiKeys> factory = b.j.c.g0.a.get(ApiKeys.class);

    public ApiKeysAdapter(b.j.c.k gson) {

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
            ApiKeys result = new ApiKeys();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // case constants must equal each key's String.hashCode(); the equals check keeps a
                // different key with the same hash from filling a field
                switch (name.hashCode()) {
                    case 10005397:
                        if (name.equals("api_secret_key")) {
                            c = 1;
                        }
                        break;
                    case -800085318:
                        if (name.equals("api_key")) {
                            c = 0;
                        }
                        break;
                }
                switch (c) {
                    case 0: {
                        result.apiKey = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.apiSecretKey = TypeAdapters.A.a(reader);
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
        ApiKeys value = (ApiKeys) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // null fields are omitted, so an ApiKeys with both fields null writes no keys
        if (value.apiKey != null) {
            writer.s("api_key");
            TypeAdapters.A.c(writer, value.apiKey);
        }
        if (value.apiSecretKey != null) {
            writer.s("api_secret_key");
            TypeAdapters.A.c(writer, value.apiSecretKey);
        }
        writer.r();
    }
}
