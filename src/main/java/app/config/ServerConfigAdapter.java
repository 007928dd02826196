/*
 * Reads and writes the object used for the auth section. Its two string fields use the camelCase
 * keys apiKey and serverUrl, unlike the snake_case keys read by the other section adapters here. A
 * JSON null or non-object input yields null, unknown keys are skipped, and write leaves out null
 * fields.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class ServerConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token that RemoteConfigAdapter uses to obtain the adapter for its auth section.
     */
    public static final com.google.gson.reflect.TypeToken<ServerConfig> factory = com.google.gson.reflect.TypeToken.get(ServerConfig.class);

    public ServerConfigAdapter(com.google.gson.Gson gson) {

    }

    @Override 
    public Object read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
        com.google.gson.stream.JsonToken peek = reader.peek();
        com.google.gson.stream.JsonToken nullToken = com.google.gson.stream.JsonToken.NULL;
        if (nullToken == peek) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        } else {
            reader.beginObject();
            ServerConfig result = new ServerConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // Keys are matched by hash plus equals and so are case-sensitive: api_key or
                // ApiKey keep c = -1 and are skipped.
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
                        result.apiKey = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        result.serverUrl = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    default: {
                        reader.skipValue();
                        continue;
                    }
                }
            }
            reader.endObject();
            return result;
        }
    }

    @Override 
    public void write(com.google.gson.stream.JsonWriter writer, Object o) throws java.io.IOException {
        ServerConfig value = (ServerConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Omitting null fields means an empty ServerConfig writes as {}, which reads back as an
        // object with both fields null.
        if (value.apiKey != null) {
            writer.name("apiKey");
            TypeAdapters.STRING.write(writer, value.apiKey);
        }
        if (value.serverUrl != null) {
            writer.name("serverUrl");
            TypeAdapters.STRING.write(writer, value.serverUrl);
        }
        writer.endObject();
    }
}
