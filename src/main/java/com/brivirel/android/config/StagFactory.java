/*
 * Gson TypeAdapterFactory that maps each supported config type, by exact raw class, to its
 * adapter. Adapters for object configs receive the Gson instance, so they can delegate nested
 * fields. The four enum-like types get adapters without it. DistributionConfig is generic, so its
 * adapter is built with the resolved type argument. Any other type gets null, which lets Gson fall
 * back to its other factories.
 */
package com.brivirel.android.config;

import app.config.AdjustConfigAdapter;
import app.config.AdjustConfig2;
import app.config.ApiConfig;
import app.config.ApiConfigAdapter;
import app.config.ApiKeys;
import app.config.ApiKeys2;
import app.config.ApiKeysAdapter;
import app.config.ApiKeysAdapter2;
import app.config.AdvertiserConfig;
import app.config.AdvertiserConfigAdapter;
import app.config.AnalyticsConfig;
import app.config.AnalyticsConfigAdapter;
import app.config.DistributionConfig;
import app.config.DistributionConfigAdapter;
import app.config.DistributionType;
import app.config.DistributionTypeAdapter;
import app.config.PlanType;
import app.config.PlanTypeAdapter;
import app.config.PremiumConfig;
import app.config.PremiumConfigAdapter;
import app.config.PurchaseMode;
import app.config.PurchaseModeAdapter;
import app.config.RemoteConfig;
import app.config.RemoteConfig2;
import app.config.RemoteConfigAdapter;
import app.config.RemoteConfigAdapter2;
import app.config.ServerConfig;
import app.config.ServerConfigAdapter;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class StagFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Matching uses ==, so subclasses of these config types are not handled here.
        Class<? super T> rawType = type.getRawType();
        // Stays null when no branch matches.
        TypeAdapter<T> ta = null;

        if (rawType == ServerConfig.class) {
            ta = (TypeAdapter<T>) new ServerConfigAdapter(gson);
        } else if (rawType == DistributionType.class) {
            ta = (TypeAdapter<T>) new DistributionTypeAdapter();
        } else if (rawType == RemoteConfig.class) {
            ta = (TypeAdapter<T>) new RemoteConfigAdapter(gson);
        } else if (rawType == ApiKeys2.class) {
            ta = (TypeAdapter<T>) new ApiKeysAdapter2(gson);
        } else if (rawType == PlanType.class) {
            ta = (TypeAdapter<T>) new PlanTypeAdapter();
        } else if (rawType == RemoteConfig2.class) {
            ta = (TypeAdapter<T>) new RemoteConfigAdapter2(gson);
        } else if (rawType == AdjustConfig2.class) {
            ta = (TypeAdapter<T>) new AdjustConfigAdapter(gson);
        } else if (rawType == ApiKeys.class) {
            ta = (TypeAdapter<T>) new ApiKeysAdapter(gson);
        } else if (rawType == AdvertiserConfig.class) {
            ta = (TypeAdapter<T>) new AdvertiserConfigAdapter(gson);
        } else if (rawType == AnalyticsConfig.class) {
            ta = (TypeAdapter<T>) new AnalyticsConfigAdapter(gson);
        } else if (rawType == DistributionConfig.class) {
            // generic config: adapt with its type argument, or Object when raw
            Type typeOfT = type.getType();
            // For example, DistributionConfig<String> yields String as the element type, while a
            // raw DistributionConfig falls back to Object.
            if (typeOfT instanceof ParameterizedType) {
                // Only the first type argument is used.
                Type[] typeArguments = ((ParameterizedType) typeOfT).getActualTypeArguments();
                ta = (TypeAdapter<T>) new DistributionConfigAdapter(gson, typeArguments[0]);
            } else {
                ta = (TypeAdapter<T>) new DistributionConfigAdapter(gson, TypeToken.get(Object.class).getType());
            }
        } else if (rawType == PurchaseMode.class) {
            ta = (TypeAdapter<T>) new PurchaseModeAdapter();
        } else if (rawType == PremiumConfig.class) {
            ta = (TypeAdapter<T>) new PremiumConfigAdapter(gson);
        } else if (rawType == ApiConfig.class) {
            ta = (TypeAdapter<T>) new ApiConfigAdapter(gson);
        }
        // A fresh adapter is created on each call; Gson typically caches what a factory returns.
        return ta;
    }
}
