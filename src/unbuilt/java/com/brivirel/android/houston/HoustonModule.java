package com.brivirel.android.houston;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.callback.SimpleCallback;
import app.config.ApiKeys2;
import app.config.RemoteConfig;
import app.core.ProviderRegistry;
import app.houston.AssetsConfigDataSource;
import app.houston.ConfigAdapterHolder;
import app.houston.ConfigSource;
import app.houston.ErrorLogger;
import app.houston.HoustonConfig;
import app.houston.HoustonEngine;
import app.houston.HoustonListener;
import app.houston.connection.ConnectionManager;
import app.houston.data.obleria.ObleRiaDataSource;
import app.houston.data.remote.RemoteConfigDataSource;
import app.houston.log.HoustonLogger;
import app.houston.log.ObleRiaIdSetEvent;
import app.init.InitConfig;
import platform.module.ModuleType;

import b.j.a.f.w.v_2;

import com.brivirel.android.module.ModuleInitializer;

@Keep
public class HoustonModule implements ModuleInitializer {

    @Override
    public void initModule(Application application, RemoteConfig config) {
        ApiKeys2 houstonConfig = config.getHoustonConfig();
        if (houstonConfig != null) {
            HoustonConfig builder = new HoustonConfig(null);
            builder.host = "https://houston.example/";
            builder.apiKey = houstonConfig.apiKey;
            builder.apiSecretKey = houstonConfig.apiSecretKey;
            builder.configUrl = houstonConfig.configUrl;

            InitConfig trackingConfig = ProviderRegistry.getInfrastructureConfigProvider();
            if (trackingConfig instanceof ConfigSource) {
                ConfigSource houstonProvider = (ConfigSource) trackingConfig;
                builder.configAssetsPath = houstonProvider.getConfigUrl();
                builder.configSchemaAssetsPath = houstonProvider.getHost();
                Context applicationContext = application.getApplicationContext();
                // Missing keys, assets path or config URL fail fast, before any data source is
                // created.
                if (builder.apiKey == null || builder.apiSecretKey == null) {
                    throw new RuntimeException("null keys not supported");
                }
                if (builder.configAssetsPath == null) {
                    throw new RuntimeException("Config assets path not specified");
                }
                if (builder.configUrl == null) {
                    throw new RuntimeException("Config url not specified");
                }
                String obleRiaId = houstonProvider.getApiKey();
                SimpleCallback simpleCallback = ProviderRegistry.INSTANCE.getBus();
                HoustonListener callback = houstonProvider.getListener();
                ConfigAdapterFactory factory = houstonProvider.getAdapterFactory();
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Provide context");
                }
                // install the global error handler only when none is set yet
                if (v_2.b_4 == null) {
                    v_2.b_4 = ErrorLogger.INSTANCE;
                }
                // The remote source and the logger share one connection manager.
                ConnectionManager connectionManager = new ConnectionManager(applicationContext);
                RemoteConfigDataSource remoteSource = new RemoteConfigDataSource(applicationContext, builder, connectionManager);
                ObleRiaDataSource obleRiaSource = new ObleRiaDataSource(applicationContext, builder);
                ConfigAdapterHolder adapterHolder = new ConfigAdapterHolder<>(factory);
                AssetsConfigDataSource assetsSource = new AssetsConfigDataSource(applicationContext, builder);
                HoustonLogger logger = new HoustonLogger(applicationContext, builder, connectionManager);
                HoustonEngine engine = new HoustonEngine<>(callback, simpleCallback, remoteSource, obleRiaSource,
                        adapterHolder, assetsSource, logger);
                // A provider-supplied id with nothing stored yet triggers a first request for that
                // id. Otherwise the engine starts normally.
                if (!TextUtils.isEmpty(obleRiaId) && TextUtils.isEmpty(obleRiaSource.getObleRiaId())) {
                    if (engine.obleRiaSource.getObleRiaId() != null) {
                        Log.e("Houston", "houston was incorrectly initialized");
                        engine.start();
                    } else {
                        // The log is cleared first so ObleRiaIdSetEvent is its only entry.
                        engine.logger.clear();
                        engine.logger.log(new ObleRiaIdSetEvent());
                        // The id is saved under "ldtrackid" before the request, so later launches
                        // find it and take the plain start path.
                        engine.obleRiaSource.storage.getPreferences().edit().putString("ldtrackid", obleRiaId).apply();
                        engine.startWithRequest(engine.obleRiaSource.requestConfig(obleRiaId)
                                .d(engine::handleObleRiaResponse).i(s.b.a0.a.c_4));
                    }
                } else {
                    engine.start();
                }
                // The engine becomes the provider's error handler only after it has been started.
                houstonProvider.setErrorHandler(engine);
            } else {
                throw new RuntimeException("Please extend HoustonExtenderApi in your infrastructure provider to support houston");
            }
        } else {
            ModuleType.Houston.logModuleConfigAbsent();
        }
    }
}
