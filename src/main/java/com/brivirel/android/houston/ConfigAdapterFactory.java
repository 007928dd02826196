/*
 * Gson factory that gives HoustonTACConfig its own ConfigTypeAdapter and returns null for every
 * other type, so Gson moves on to its next factory. The adapter receives this factory, Gson's next
 * adapter for the type and a JsonElement adapter. Subclasses may override the two empty load
 * hooks.
 */
package com.brivirel.android.houston;

import app.houston.ConfigTypeAdapter;
import app.paywall2.HoustonTACConfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public abstract class ConfigAdapterFactory<Config> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() == HoustonTACConfig.class) {
            // getDelegateAdapter skips this factory, so the delegate cannot loop back here.
            TypeAdapter<Config> delegate = (TypeAdapter<Config>) gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> fallbackAdapter = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new ConfigTypeAdapter(this, delegate, fallbackAdapter);
        }
        return null;
    }

    public void onBeforeLoad() {
    }

    public void onAfterLoad() {
    }
}
