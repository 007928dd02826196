package app.config;

import com.google.gson.internal.bind.TypeAdapters;

/**
 * keys are camelCase "apiKey" and "serverUrl"; snake_case "api_key" or "server_url" match nothing
 * here and set no field
 */
public final class ServerConfigAdapter extends b.j.c.c0 {
    public static final b.j.c.g0.a<ServerConfig> factory = b.j.c.g0.a.get(ServerConfig.class);

    public ServerConfigAdapter(b.j.c.k gson) {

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
            ServerConfig result = new ServerConfig();
            while (reader.E()) {
                String name = reader.d0();
                int c = -1;
                // case constants must equal the key's String.hashCode(); the equals check stops a
                // colliding key from landing in the wrong field
                switch (name.hashCode()) {
                    case -1411301915:
                        if (name.equals("apiKey")) {
                            c = 0;
                        }
                        break;
                    case -197446868:
                        if (name.equals("serverUrl")) {
                            c = 1;
                        }
                        break;
                }
                switch (c) {
                    case 0: {
                        result.apiKey = TypeAdapters.A.a(reader);
                        continue;
                    }
                    case 1: {
                        result.serverUrl = TypeAdapters.A.a(reader);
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
        ServerConfig value = (ServerConfig) o;
        if (value == null) {
            writer.E();
            return;
        }
        writer.h();
        // null fields are omitted, so they read back as null
        if (value.apiKey != null) {
            writer.s("apiKey");
            TypeAdapters.A.c(writer, value.apiKey);
        }
        if (value.serverUrl != null) {
            writer.s("serverUrl");
            TypeAdapters.A.c(writer, value.serverUrl);
        }
        writer.r();
    }
}
