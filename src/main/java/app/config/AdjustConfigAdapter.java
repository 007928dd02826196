/*
 * Converts one settings section between JSON and an AdjustConfig2, field by field, without
 * reflection. read accepts only an object: a JSON null or any other value yields null, and keys it
 * does not know are skipped. write emits the token only when it is non-null but always emits the
 * five long fields, so a value missing from the input is written back as 0. The Gson passed to the
 * constructor is not kept.
 */
package app.config;

import com.google.gson.internal.bind.TypeAdapters;

public final class AdjustConfigAdapter extends com.google.gson.TypeAdapter {
    /**
     * Type token for AdjustConfig2. RemoteConfigAdapter hands it to gson.getAdapter to obtain the
     * adapter for its adjust section.
     */
    public static final com.google.gson.reflect.TypeToken<AdjustConfig2> factory = com.google.gson.reflect.TypeToken.get(AdjustConfig2.class);

    public AdjustConfigAdapter(com.google.gson.Gson gson) {

    }

    @Override 
    public Object read(com.google.gson.stream.JsonReader reader) throws java.io.IOException {
        com.google.gson.stream.JsonToken peek = reader.peek();
        com.google.gson.stream.JsonToken nullToken = com.google.gson.stream.JsonToken.NULL;
        if (nullToken == peek) {
            reader.nextNull();
            return null;
        } else if (com.google.gson.stream.JsonToken.BEGIN_OBJECT != peek) {
            // A string, number, array or boolean in place of the object is consumed whole and read
            // as null, so the enclosing parse can continue with the next key.
            reader.skipValue();
            return null;
        } else {
            reader.beginObject();
            AdjustConfig2 result = new AdjustConfig2();
            while (reader.hasNext()) {
                String name = reader.nextName();
                int c = -1;
                // The switch on the hash only narrows the candidates, and equals confirms the
                // exact key. A different key with the same hash keeps c = -1 and is skipped.
                switch (name.hashCode()) {
                    case 457180587:
                        if (name.equals("adjust_app_token")) {
                            c = 0;
                        }
                        break;
                    case 446987509:
                        if (name.equals("adjust_app_info1")) {
                            c = 2;
                        }
                        break;
                    case 446987510:
                        if (name.equals("adjust_app_info2")) {
                            c = 3;
                        }
                        break;
                    case 446987511:
                        if (name.equals("adjust_app_info3")) {
                            c = 4;
                        }
                        break;
                    case 446987512:
                        if (name.equals("adjust_app_info4")) {
                            c = 5;
                        }
                        break;
                    case -1765570628:
                        if (name.equals("adjust_app_secret_id")) {
                            c = 1;
                        }
                        break;
                }
                // Each case reads exactly one value and continues the loop. When a key repeats,
                // the later value overwrites the earlier one.
                switch (c) {
                    case 0: {
                        result.adjustAppToken = TypeAdapters.STRING.read(reader);
                        continue;
                    }
                    case 1: {
                        // The field's current value is passed along with the reader; on a fresh
                        // object that value is 0.
                        result.adjustAppSecretId = com.vimeo.stag.KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, result.adjustAppSecretId);
                        continue;
                    }
                    case 2: {
                        result.adjustAppInfo1 = com.vimeo.stag.KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, result.adjustAppInfo1);
                        continue;
                    }
                    case 3: {
                        result.adjustAppInfo2 = com.vimeo.stag.KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, result.adjustAppInfo2);
                        continue;
                    }
                    case 4: {
                        result.adjustAppInfo3 = com.vimeo.stag.KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, result.adjustAppInfo3);
                        continue;
                    }
                    case 5: {
                        result.adjustAppInfo4 = com.vimeo.stag.KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, result.adjustAppInfo4);
                        continue;
                    }
                    default: {
                        // Unknown keys must still be consumed, otherwise the next nextName call
                        // would find a value instead of a name and throw IllegalStateException.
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
        // The raw TypeAdapter signature takes Object, so this cast throws ClassCastException for
        // any non-null argument that is not an AdjustConfig2.
        AdjustConfig2 value = (AdjustConfig2) o;
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (value.adjustAppToken != null) {
            writer.name("adjust_app_token");
            TypeAdapters.STRING.write(writer, value.adjustAppToken);
        }
        // Primitive longs have no null state, so these five pairs are written unconditionally. For
        // example, an input of {} reads as all zeros and writes out all five keys with 0.
        writer.name("adjust_app_secret_id");
        writer.value(value.adjustAppSecretId);
        writer.name("adjust_app_info1");
        writer.value(value.adjustAppInfo1);
        writer.name("adjust_app_info2");
        writer.value(value.adjustAppInfo2);
        writer.name("adjust_app_info3");
        writer.value(value.adjustAppInfo3);
        writer.name("adjust_app_info4");
        writer.value(value.adjustAppInfo4);
        writer.endObject();
    }
}
