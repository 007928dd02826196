/*
 * Reads and writes the analytics section as a flat JSON object of four strings. read returns null
 * for a JSON null or any non-object value; otherwise it returns a new AnalyticsConfig with fields
 * set only for the keys present, skipping unknown keys. write emits only the non-null fields, in
 * declaration order.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class AnalyticsConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token that RemoteConfigAdapter uses to obtain the adapter for its analytics section.
     */
    public static final com.google.gson.reflect.TypeToken<AnalyticsConfig> factory = com.google.gson.reflect.TypeToken.get(AnalyticsConfig.class);

    public AnalyticsConfigAdapter(com.google.gson.Gson gson) {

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
            // beginObject consumes the opening brace. Each pass through the loop then consumes
            // exactly one name and one value, which keeps the reader balanced for the endObject
            // below.
            reader.beginObject();
            AnalyticsConfig result = new AnalyticsConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // No key matches more than one case. c stays -1 for any name outside these four,
                // and the default branch skips its value.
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
                        // A repeated key overwrites the earlier value, and a JSON null sets the
                        // field back to null.
                        result.adjustEventToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        result.adjustAppLaunchToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 2: {
                        result.amplitudeApiKeyDev = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 3: {
                        result.amplitudeApiKeyProd = TypeAdapters.STRING.read(reader);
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
        // The raw TypeAdapter signature takes Object, so the cast throws ClassCastException if
        // another type is passed.
        AnalyticsConfig value = (AnalyticsConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // Null fields are left out entirely rather than written as JSON null, so reading the
        // output back gives the same nulls.
        if (value.adjustEventToken != null) {
            writer.name("adjust_event_token");
            TypeAdapters.STRING.write(writer, value.adjustEventToken);
        }
        if (value.adjustAppLaunchToken != null) {
            writer.name("adjust_app_launch_token");
            TypeAdapters.STRING.write(writer, value.adjustAppLaunchToken);
        }
        if (value.amplitudeApiKeyDev != null) {
            writer.name("amplitude_api_key_dev");
            TypeAdapters.STRING.write(writer, value.amplitudeApiKeyDev);
        }
        if (value.amplitudeApiKeyProd != null) {
            writer.name("amplitude_api_key_prod");
            TypeAdapters.STRING.write(writer, value.amplitudeApiKeyProd);
        }
        writer.endObject();
    }
}
