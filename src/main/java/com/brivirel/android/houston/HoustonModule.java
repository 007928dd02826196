/*
 * Sets up the Houston remote-config engine at app start from the keys in RemoteConfig, and only
 * logs that the module config is missing when those keys are absent. Otherwise the infrastructure
 * provider must implement ConfigSource, which supplies the asset paths, an id, a listener and the
 * adapter factory. After the required values are checked, the network, cache, schema and logging
 * parts are built and passed to a HoustonTracker. The tracker is then either started at once or
 * first given a background track-id request, and in both cases it is registered with the provider
 * as its error handler.
 */
package com.brivirel.android.houston;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.attribution.AttributionRelay;
import app.config.ApiKeys2;
import app.config.RemoteConfig;
import app.core.ProviderRegistry;
import app.connection.ConnectionManager;
import app.elrarel.MissedLogger;
import app.houston.AttributionListener;
import app.houston.ConfigAdapterHolder;
import app.houston.ConfigSource;
import app.houston.ErrorLogger;
import app.houston.HoustonConfig;
import app.houston.HoustonTracker;
import app.houston.SchemaProvider;
import app.init.InitConfig;
import app.obleria.cache.ConfigRepository;
import app.trackid.request.RequestDependencies;
import app.trackid.request.TrackIdQuery;
import app.trackid.request.TrackIdSyncSource;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import platform.module.ModuleType;

import com.brivirel.android.module.ModuleInitializer;

@Keep
public class HoustonModule implements ModuleInitializer {

    @Override
    public void initModule(Application application, RemoteConfig config) {
        ApiKeys2 houstonConfig = config.houstonConfig;
        if (houstonConfig != null) {
            HoustonConfig builder = new HoustonConfig();
            // The lorrevik.houston.url system property, when set, replaces the default host.
            builder.host = System.getProperty("lorrevik.houston.url", "https://houston.example/");
            builder.apiKey = houstonConfig.apiKey;
            builder.apiSecretKey = houstonConfig.apiSecretKey;
            // The config url lives on the Houston host, so it follows a host set by the setting.
            builder.configUrl = houstonConfig.configUrl == null ? null
                    : houstonConfig.configUrl.replace("https://houston.example/", builder.host);

            InitConfig trackingConfig = ProviderRegistry.getInfrastructureConfigProvider();
            if (trackingConfig instanceof ConfigSource) {
                ConfigSource houstonProvider = (ConfigSource) trackingConfig;
                // Both asset paths come from the provider: the config assets path from
                // getConfigUrl and the schema assets path from getHost.
                builder.configAssetsPath = houstonProvider.getConfigUrl();
                builder.configSchemaAssetsPath = houstonProvider.getHost();
                Context applicationContext = application.getApplicationContext();
                // The checks run in order and each throws, so a missing key, assets path or config
                // url stops initialization before any component is built.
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
                AttributionRelay simpleCallback = ProviderRegistry.INSTANCE.getBus();
                AttributionListener callback = houstonProvider.getListener();
                ConfigAdapterFactory factory = houstonProvider.getAdapterFactory();
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Provide context");
                }
                // install the global error handler only when none is set yet
                if (RxJavaPlugins.getErrorHandler() == null) {
                    // ErrorLogger then receives RxJava errors that no subscriber handles.
                    RxJavaPlugins.setErrorHandler(new ErrorLogger());
                }
                // One ConnectionManager is shared by the remote source, the logger and, on the
                // sync path, the track-id query.
                ConnectionManager connectionManager = new ConnectionManager(applicationContext);
                RequestDependencies remoteSource = new RequestDependencies(applicationContext, builder, connectionManager);
                ConfigRepository obleRiaSource = new ConfigRepository(applicationContext, builder);
                ConfigAdapterHolder adapterHolder = new ConfigAdapterHolder<>(factory);
                SchemaProvider assetsSource = new SchemaProvider(applicationContext, builder);
                MissedLogger logger = new MissedLogger(applicationContext, builder, connectionManager);
                HoustonTracker engine = new HoustonTracker<>(callback, simpleCallback, remoteSource, obleRiaSource,
                        adapterHolder, assetsSource, logger);
                // The track-id path is taken only when the provider gives a non-empty id and the
                // repository has no saved one (null or empty). For example, id "abc" with nothing
                // saved stores "abc" and queues the sync.
                if (!TextUtils.isEmpty(obleRiaId) && TextUtils.isEmpty(obleRiaSource.getSavedObleRiaId())) {
                    // If the engine's own repository still returns a non-null saved id, an error
                    // is logged and the engine starts without the track-id sync.
                    if (engine.configRepository.getSavedObleRiaId() != null) {
                        Log.e("Houston", "houston was incorrectly initialized");
                        engine.start();
                    } else {
                        // The id is written under the ldtrackid preference key before the sync
                        // request is built.
                        engine.configRepository.getPreferences().getPreferences().edit().putString("ldtrackid", obleRiaId).apply();
                        // The request runs on the io scheduler and passes its result to
                        // onAppVersionRequest; engine.start is not called on this path.
                        engine.setSource(Single.create(new TrackIdSyncSource(new TrackIdQuery(obleRiaId, builder, connectionManager)))
                                .doOnSuccess(engine::onAppVersionRequest).subscribeOn(Schedulers.io()));
                    }
                } else {
                    // Either the provider gave no id or an id is already saved, so the engine
                    // starts directly.
                    engine.start();
                }
                houstonProvider.setErrorHandler(engine);
            } else {
                // Houston keys are present, but the provider lacks ConfigSource support, which is
                // treated as a setup error.
                throw new RuntimeException("Please extend HoustonExtenderApi in your infrastructure provider to support houston");
            }
        } else {
            // With no Houston keys, nothing is built and no exception is thrown.
            ModuleType.Houston.logModuleConfigAbsent();
        }
    }
}
