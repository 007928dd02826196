/*
 * Gson adapter that reads and writes HoustonAttribution values whose config type is supplied as a
 * Class at construction. Reading picks one of two payload shapes depending on whether trackId is
 * empty. Writing always emits the {"trackId", "config"} shape, so written output reads back as-is
 * only when trackId is empty.
 */
package com.brivirel.android.houston;

import android.text.TextUtils;

import app.houston.HoustonAttribution;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Config is erased at runtime, so the stored configClass, not the type parameter, decides what
 * type Gson builds or writes.
 */
public class HoustonAttributionDeserializer<Config> implements JsonDeserializer<HoustonAttribution<Config>>, JsonSerializer<HoustonAttribution<Config>> {

    /**
     * Target type handed to the Gson context on both the parse and serialize paths.
     */
    public final Class configClass;
    /**
     * Public and mutable; every parse reads its current value, and parseConfig never writes to it.
     */
    public String trackId;

    public HoustonAttributionDeserializer(Class configClass, String userTrackId) {
        this.configClass = configClass;
        this.trackId = userTrackId;
    }

    @Override
    public HoustonAttribution<Config> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseConfig(json, context);
    }

    @Override
    public JsonElement serialize(final HoustonAttribution<Config> config, final Type typeOfSrc, final JsonSerializationContext context) {
        return serializeConfig(config, context);
    }

    /**
     * Parses config of configClass type.
     */
    public HoustonAttribution<Config> parseConfig(JsonElement json, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        Config trackConfig;
        // Keyed lookups keep this value even when the "DEFAULT" entry is used: with trackId "abc"
        // and payload {"DEFAULT":{...}}, the result carries "abc" with the default config.
        String parsedTrackId = trackId;
        // With a track id, the payload maps track ids to configs. Otherwise it holds "trackId" and
        // "config", and the read id is used for this parse only.
        if (!TextUtils.isEmpty(trackId)) {
            // configs are keyed by trackId, falling back to "DEFAULT"
            String jsonTrackId = trackId;
            if (jsonObject.get(jsonTrackId) == null) {
                jsonTrackId = "DEFAULT";
            }
            // If neither key exists, get returns null, Gson's context turns that into a null
            // config, and the check below rejects it.
            trackConfig = context.deserialize(jsonObject.get(jsonTrackId), configClass);
        } else {
            parsedTrackId = jsonObject.get("trackId").getAsString();
            if (TextUtils.isEmpty(parsedTrackId)) {
                throw new JsonParseException("Unable to parse config: invalid trackId");
            }
            trackConfig = context.deserialize(jsonObject.get("config"), configClass);
        }
        if (trackConfig == null) {
            throw new JsonParseException("Unable to parse config: invalid config");
        }
        return new HoustonAttribution<>(parsedTrackId, trackConfig);
    }

    /**
     * Writes the shape read by the empty-trackId branch of parseConfig, whatever trackId holds.
     */
    public JsonElement serializeConfig(final HoustonAttribution<Config> config, final JsonSerializationContext context) {

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("trackId", config.getObleRiaId());
        jsonObject.add("config", context.serialize(config.config, this.configClass));

        return jsonObject;
    }
}
