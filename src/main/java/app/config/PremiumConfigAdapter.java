/*
 * Reads and writes a PremiumConfig by passing each of its two keys to a sub-adapter built once in
 * the constructor. The premium configuration value goes through the adapter the given Gson
 * supplies for PlanTypeAdapter.typeToken, and the keys map goes through a map adapter of strings.
 * read returns null for a JSON null or a non-object value and skips unknown keys; write leaves out
 * null fields.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

import java.util.HashMap;

public final class PremiumConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Fetched from the Gson instance at construction, so it follows whatever adapter that instance
     * resolves for the type.
     */
    public final com.google.gson.TypeAdapter<PlanType> premiumSettingsAdapter;
    /**
     * Typed as HashMap to match PremiumConfig.keys, which is why the constructor pairs the map
     * adapter with a HashMap instantiator.
     */
    public final com.google.gson.TypeAdapter<HashMap<String, String>> keysAdapter;

    static {
        com.google.gson.reflect.TypeToken.get(PremiumConfig.class);
    }

    public PremiumConfigAdapter(com.google.gson.Gson gson) {
        this.premiumSettingsAdapter = gson.getAdapter(PlanTypeAdapter.typeToken);
        // both map keys and map values go through TypeAdapters.STRING, the same adapter used for plain
        // string fields
        this.keysAdapter = new com.vimeo.stag.KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, TypeAdapters.STRING, new com.vimeo.stag.KnownTypeAdapters.HashMapInstantiator<>());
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
            PremiumConfig result = new PremiumConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // The hash switch picks a candidate and equals confirms it. Only the exact names
                // keys and premium_configuration get an index.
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
                        result.premiumConfiguration = this.premiumSettingsAdapter.read(reader);
                        continue;
                    }
                    case 1: {
                        // A repeated keys entry replaces the whole map from the earlier one rather
                        // than merging into it.
                        result.keys = this.keysAdapter.read(reader);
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
        PremiumConfig value = (PremiumConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (value.premiumConfiguration != null) {
            writer.name("premium_configuration");
            this.premiumSettingsAdapter.write(writer, value.premiumConfiguration);
        }
        // A null map is left out. A non-null map, even an empty one, is handed to the map adapter.
        if (value.keys != null) {
            writer.name("keys");
            this.keysAdapter.write(writer, value.keys);
        }
        writer.endObject();
    }
}
