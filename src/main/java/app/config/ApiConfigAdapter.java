/*
 * Converts between JSON and ApiConfig, reading three string fields and one boolean flag. read
 * returns null for a JSON null or a non-object value and skips unknown keys. The flag is the only
 * field with custom handling: a JSON null leaves it at its prior value. write omits null strings
 * but always writes the flag.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class ApiConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token that RemoteConfigAdapter passes to gson.getAdapter for its transaction_manager
     * section.
     */
    public static final com.google.gson.reflect.TypeToken<ApiConfig> factory = com.google.gson.reflect.TypeToken.get(ApiConfig.class);

    public ApiConfigAdapter(com.google.gson.Gson gson) {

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
            ApiConfig result = new ApiConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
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
                        result.apiSecretKey = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        result.apiKey = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 2: {
                        result.serverUrl = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 3: {
                        // Starting from the current value means a JSON null keeps it unchanged.
                        // That value is false on a fresh object, or whatever an earlier duplicate
                        // key set.
                        boolean needUpdate = result.needUpdateStatus;
                        // peek does not consume the token, so its type picks the reader call.
                        // Boolean.parseBoolean returns true only for "true" in any letter case, so
                        // "TRUE" gives true while "yes" or "1" give false. A number token reaches
                        // nextBoolean, which throws IllegalStateException.
                        com.google.gson.stream.JsonToken token = reader.peek();
                        if (token == com.google.gson.stream.JsonToken.NULL) {
                            reader.nextNull();
                        } else {
                            // the flag may come as a JSON string or as a boolean
                            needUpdate = token == com.google.gson.stream.JsonToken.STRING ? Boolean.parseBoolean(reader.nextString()) : reader.nextBoolean();
                        }
                        result.needUpdateStatus = needUpdate;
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
        ApiConfig value = (ApiConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (value.apiSecretKey != null) {
            writer.name("api_secret_key");
            TypeAdapters.STRING.write(writer, value.apiSecretKey);
        }
        if (value.apiKey != null) {
            writer.name("api_key");
            TypeAdapters.STRING.write(writer, value.apiKey);
        }
        if (value.serverUrl != null) {
            writer.name("server_url");
            TypeAdapters.STRING.write(writer, value.serverUrl);
        }
        // The flag is a primitive, so it is written even when never set. An input without
        // need_update_status is written back with it as false.
        writer.name("need_update_status");
        writer.value(value.needUpdateStatus);
        writer.endObject();
    }
}
