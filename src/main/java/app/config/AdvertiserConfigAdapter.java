/*
 * Maps the ads section between JSON and an AdvertiserConfig. read walks the object key by key,
 * sends each of the four known keys to the string adapter and skips anything else; a null or
 * non-object input yields null. write mirrors it but emits a key only when its field is non-null,
 * so a key whose value was JSON null is dropped on a round trip.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class AdvertiserConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token that RemoteConfigAdapter passes to gson.getAdapter for its ads section.
     */
    public static final com.google.gson.reflect.TypeToken<AdvertiserConfig> factory = com.google.gson.reflect.TypeToken.get(AdvertiserConfig.class);

    public AdvertiserConfigAdapter(com.google.gson.Gson gson) {

    }

    @Override 
    public Object read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
        com.google.gson.stream.JsonToken peek = reader.peek();
        com.google.gson.stream.JsonToken nullToken = com.google.gson.stream.JsonToken.NULL;
        if (nullToken == peek) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != peek) {
            // Any value other than an object or null is consumed whole and read as null rather
            // than raising an error.
            reader.skipValue();
            return null;
        } else {
            reader.beginObject();
            AdvertiserConfig result = new AdvertiserConfig();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // A string switch maps the key to a field index. The indices only have to agree
                // with the cases in the switch below, not with the order used here.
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
                        // TypeAdapters.STRING turns a JSON null into a null field and accepts
                        // numbers and booleans as their text, so a value of 5 is stored as "5".
                        result.advertiserSettingsUrl = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        result.adClickAdjustToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 2: {
                        result.adImpressionAdjustToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 3: {
                        result.ilrdAdjustToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    default: {
                        // Unknown keys are skipped together with their whole value, including
                        // nested objects or arrays, so extra keys in the input do not break the
                        // read.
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
        AdvertiserConfig value = (AdvertiserConfig) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (value.advertiserSettingsUrl != null) {
            writer.name("advertiser_settings_url");
            TypeAdapters.STRING.write(writer, value.advertiserSettingsUrl);
        }
        if (value.adClickAdjustToken != null) {
            writer.name("ad_click_adjust_token");
            TypeAdapters.STRING.write(writer, value.adClickAdjustToken);
        }
        if (value.adImpressionAdjustToken != null) {
            writer.name("ad_impression_adjust_token");
            TypeAdapters.STRING.write(writer, value.adImpressionAdjustToken);
        }
        if (value.ilrdAdjustToken != null) {
            writer.name("ilrd_adjust_token");
            TypeAdapters.STRING.write(writer, value.ilrdAdjustToken);
        }
        writer.endObject();
    }
}
