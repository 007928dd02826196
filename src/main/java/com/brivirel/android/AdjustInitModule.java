/*
 * Starts the Adjust SDK from the remote config when the module is initialized, and later tags
 * Adjust sessions with an obleria id. initModule builds a BrivirelAdjustConfig and adds the app
 * secret when it is configured. It attaches the infrastructure provider's attribution listener and
 * calls Adjust.onCreate. It then adds the "ldtrackid" session parameter from the remote config, or
 * from the stored preference when the remote value is empty. trackObleRiaId acts only while the
 * stored key is empty: it adds the session parameter, sends an event carrying the id, and then
 * stores the id, so once a non-empty id is saved, later calls only log.
 */
package com.brivirel.android;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.sdk.core.AppActivityCallbacks;
import app.core.AppContextHolder;
import app.core.AttributionProvider;
import app.core.ProviderRegistry;
import app.attribution.ObleRiaListener;
import app.config.RemoteConfig;
import app.tracking.prefs.CommonPreferences;
import app.init.InitConfig;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brivirel.android.module.ModuleInitializer;

/**
 * Acts both as a module initializer and as the listener that receives obleria ids after startup.
 */
@Keep
public class AdjustInitModule implements ModuleInitializer, ObleRiaListener {


    /**
     * @param app          {@link Application}
     * @param remoteConfig {@link RemoteConfig}
     */
    @Override
    public void initModule(Application app, RemoteConfig remoteConfig) {
        // Sandbox is chosen while an obleria is pending, otherwise production; BrivirelAdjustConfig
        // turns on verbose logging only for sandbox.
        String environment = ProviderRegistry.getInfrastructureConfigProvider().isObleRiaPending()
                ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;

        // The environment is passed to the constructor, which sets verbose logging there; setting
        // it afterwards would not change that choice.
        BrivirelAdjustConfig adjustConfig = new BrivirelAdjustConfig(
                app,
                remoteConfig.adjustConfig.adjustAppToken,
                environment);

        // All five secret parts must be non-zero. If any one is zero, for example adjustAppInfo3
        // == 0, setAppSecret is skipped entirely and Adjust starts without a secret.
        boolean secretSet = remoteConfig.adjustConfig.adjustAppSecretId != 0
                && remoteConfig.adjustConfig.adjustAppInfo1 != 0
                && remoteConfig.adjustConfig.adjustAppInfo2 != 0
                && remoteConfig.adjustConfig.adjustAppInfo3 != 0
                && remoteConfig.adjustConfig.adjustAppInfo4 != 0;

        // Set app secret only when all of its parts are configured
        if (secretSet) {
            adjustConfig.setAppSecret(
                    remoteConfig.adjustConfig.adjustAppSecretId,
                    remoteConfig.adjustConfig.adjustAppInfo1,
                    remoteConfig.adjustConfig.adjustAppInfo2,
                    remoteConfig.adjustConfig.adjustAppInfo3,
                    remoteConfig.adjustConfig.adjustAppInfo4
            );
        }

        // This is the same provider queried for the environment. Its listener is used only if it
        // also implements AttributionProvider, and it goes through
        // attachOnAttributionChangedListener because BrivirelAdjustConfig rejects the plain
        // setter.
        InitConfig initProvider = ProviderRegistry.getInfrastructureConfigProvider();
        if (initProvider instanceof AttributionProvider) {
            adjustConfig.attachOnAttributionChangedListener(((AttributionProvider) initProvider).getAttributionListener());
        }
        // Every config setting above is applied before this call, which hands the config to
        // Adjust.
        Adjust.onCreate(adjustConfig);

        // send obleria id if available
        String obleRiaId = remoteConfig.obleRia;
        // isEmpty covers both null and "", so either triggers the fallback to the stored id.
        if (TextUtils.isEmpty(obleRiaId)) {
            // fall back to the saved obleria id
            Context context = AppContextHolder.getApp().getApplicationContext();
            CommonPreferences preferences = CommonPreferences.getInstance(context);
            obleRiaId = preferences.getStoredKey().get();
        }
        // If both the remote and the stored id are empty, no session parameter is added.
        if (!TextUtils.isEmpty(obleRiaId)) {
            Adjust.addSessionCallbackParameter("ldtrackid", obleRiaId);
        }

        app.registerActivityLifecycleCallbacks(new AppActivityCallbacks());
    }

    @Override
    public void trackObleRiaId(String obleRiaId, RemoteConfig remoteConfig) {
        timber.log.Timber.d("tracking %s to adjust", obleRiaId);
        // The id is recorded only while nothing is stored yet.
        if (TextUtils.isEmpty(CommonPreferences.getInstance(AppContextHolder.getApp().getApplicationContext()).getStoredKey().get())) {
            // add callback parameter for local track id capture
            Adjust.addSessionCallbackParameter("ldtrackid", obleRiaId);
            // The event token comes from houstonConfig, not adjustConfig, and the event carries
            // the same id as the session parameter.
            AdjustEvent localtyticsCapture = new AdjustEvent(remoteConfig.houstonConfig.obleriaAdjustEventToken);
            localtyticsCapture.addCallbackParameter("ldtrackid", obleRiaId);
            Adjust.trackEvent(localtyticsCapture);

            Application app = AppContextHolder.getApp();
            CommonPreferences preferences = CommonPreferences.getInstance(app.getApplicationContext());
            // The id is saved last, after the parameter and event have been sent; from then on the
            // check above is false.
            preferences.getStoredKey().set(obleRiaId);
        }
    }
}
