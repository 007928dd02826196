package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * reads and writes ApiConfig; unlike ServerConfig, its keys are snake_case
 */
public final class ApiConfigAdapter extends b.j.c.c0 {
    public static final b.j.c.g0.a<ApiConfig> factory = b.j.c.g0.a.get(ApiConfig.class);

    public ApiConfigAdapter(b.j.c.k gson) {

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
            ApiConfig result = new ApiConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                switch (name) {
                    case "api_secret_key":
                        c = 0;
                        break;
                    case "api_key":
                        c = 1;
                        break;
                    case "server_url":
                        c = 2;
                        break;
                    case "need_update_status":
                        c = 3;
                        break;
                }
                switch (c) {
                    case 0: {
                        result.apiSecretKey = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.apiKey = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 2: {
                        result.serverUrl = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 3: {
                        // starts from the current value, so a NULL here keeps the earlier flag,
                        // which is false unless the key came before
                        boolean needUpdate = result.needUpdateStatus;
                        // Boolean.parseBoolean gives true only for "true" in any letter case, so
                        // "yes" or "1" read as false
                        b.j.c.h0.b_2 token = reader.p0();
                        if (token == b.j.c.h0.b_2.NULL) {
                            reader.l0();
                        } else {
                            // the flag may come as a JSON string or as a boolean
                            needUpdate = token == b.j.c.h0.b_2.STRING ? Boolean.parseBoolean(reader.n0()) : reader.U();
                        }
                        result.needUpdateStatus = needUpdate;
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
        ApiConfig value = (ApiConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // null strings are left out, so a missing key and an explicit null both read back as null
        if (value.apiSecretKey != null) {
            writer.s("api_secret_key");
            TypeAdapters.A.c(writer, value.apiSecretKey);
        }
        if (value.apiKey != null) {
            writer.s("api_key");
            TypeAdapters.A.c(writer, value.apiKey);
        }
        if (value.serverUrl != null) {
            writer.s("server_url");
            TypeAdapters.A.c(writer, value.serverUrl);
        }
        // the flag is primitive, so it is always written
        writer.s("need_update_status");
        writer.l0(value.needUpdateStatus);
        writer.r();
    }
}
