package com.brivirel.android;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.core.ProviderRegistry;
import app.sdk.core.SdkConfig;
import app.config.AnalyticsConfig;
import app.config.RemoteConfig;
import platform.module.ModuleType;

import com.amplitude.api.Amplitude;
import com.amplitude.api.TrackingOptions;
import com.brivirel.android.module.ModuleInitializer;

@Keep
public class AnalyticsModuleInitializer implements ModuleInitializer {

    /**
     * @param app          {@link Application}
     * @param remoteConfig {@link RemoteConfig}
     */
    @Override
    public void initModule(Application app, RemoteConfig remoteConfig) {
        AnalyticsConfig amplitudeConfig = remoteConfig.analyticsConfig;
        // Without analyticsConfig, neither Amplitude nor BrivirelSdk is started here; only the
        // absence is logged.
        if (amplitudeConfig != null) {
            String amplitudeDevKey = amplitudeConfig.amplitudeApiKeyDev;
            String amplitudeProdKey = amplitudeConfig.amplitudeApiKeyProd;

            // check for api keys
            boolean hasKeys = !(TextUtils.isEmpty(amplitudeProdKey) || TextUtils.isEmpty(amplitudeDevKey));
            // Both keys must be present even though only one is used. If either is missing,
            // Amplitude is skipped, but BrivirelSdk still starts with analyticsEnabled false.
            if (hasKeys) {
                TrackingOptions options = new TrackingOptions()
                        .disableIpAddress()
                        .disableLatLng();
                boolean debug = ProviderRegistry.INSTANCE.getInfrastructureConfigProvider().isObleRiaPending();
                Amplitude.getInstance().disableLocationListening();
                // A debug platform config selects the dev key and verbose logging; otherwise the
                // prod key and warning level are used.
                String apiKey = debug ? amplitudeDevKey : amplitudeProdKey;
                Amplitude.getInstance().initialize(app.getApplicationContext(), apiKey)
                        .setServerUrl("https://api2.amplitude.com")
                        .setLogLevel(debug ? Log.VERBOSE : Log.WARN)
                        .enableLogging(debug)
                        .enableForegroundTracking(app)
                        .setTrackingOptions(options);
            }

            SdkConfig sdkConfig = BrivirelSdk.forApp(app);
            sdkConfig.adjustEventToken = amplitudeConfig.adjustEventToken;
            sdkConfig.adjustAppLaunchToken = amplitudeConfig.adjustAppLaunchToken;
            sdkConfig.obleRiaId = remoteConfig.obleRia;
            sdkConfig.analyticsEnabled = hasKeys;
            // Only the first init call takes effect, so a config built by a later call here is
            // ignored.
            BrivirelSdk.init(sdkConfig);
        } else {
            ModuleType.Analytics.logModuleConfigAbsent();
        }
    }


}
