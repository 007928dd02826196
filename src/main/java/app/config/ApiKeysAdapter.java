/*
 * Reads and writes an ApiKeys object as JSON with two string keys. A JSON null or non-object input
 * reads as null, unknown keys are skipped, and write leaves out whichever field is null.
 * RemoteConfigAdapter requests the adapter for its am3 section through the type token below.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class ApiKeysAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token for ApiKeys, handed to gson.getAdapter by RemoteConfigAdapter.
     */
    public static final com.google.gson.reflect.TypeToken<ApiKeys> factory = com.google.gson.reflect.TypeToken.get(ApiKeys.class);

    public ApiKeysAdapter(com.google.gson.Gson gson) {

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
            ApiKeys result = new ApiKeys();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // The hash is checked first, then equals. A key whose hash hits a label but whose
                // text differs keeps c = -1 and is skipped like any unknown key.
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
                        result.apiKey = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        result.apiSecretKey = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    default: {
                        // Skipping consumes the whole value, so an unknown key holding a nested
                        // object does not leave the reader out of step.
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
        ApiKeys value = (ApiKeys) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Null fields are omitted, so an ApiKeys with neither value set writes as {}.
        if (value.apiKey != null) {
            writer.name("api_key");
            TypeAdapters.STRING.write(writer, value.apiKey);
        }
        if (value.apiSecretKey != null) {
            writer.name("api_secret_key");
            TypeAdapters.STRING.write(writer, value.apiSecretKey);
        }
        writer.endObject();
    }
}
