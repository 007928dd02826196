/*
 * An AdjustConfig subclass that applies fixed defaults and routes attribution through one
 * delegating listener. The constructor builds a PlatformSupport through ModuleFactory. It disables
 * event buffering, enables sending in the background, and reports the current adid to
 * PlatformSupport on both session success and failure. In sandbox it also sets verbose logging.
 * Callers change the attribution target through attachOnAttributionChangedListener; the overridden
 * setter accepts only the internal listener and logs a warning for anything else.
 */
package com.brivirel.android;

import android.content.Context;

import androidx.annotation.Keep;

import app.sdk.core.DefaultStubCreator;
import app.sdk.core.DelegatingAttributionListener;
import app.sdk.core.PlatformSupport;
import platform.module.ModuleFactory;
import platform.module.ModuleType;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

public class BrivirelAdjustConfig extends AdjustConfig {

    public final DelegatingAttributionListener attributionListener;
    public PlatformSupport platformSupport;

    public BrivirelAdjustConfig(Context context, String appToken, String environment) {
        super(context, appToken, environment);

        ModuleFactory factory = new ModuleFactory();
        factory.dependsOn(ModuleType.Analytics);
        factory.implementation("com.brivirel.android.support.PlatformsAdjustSupportImpl");
        factory.stub(new DefaultStubCreator());
        this.platformSupport = (PlatformSupport) factory.build();

        setEventBufferingEnabled(false);
        setSendInBackground(true);
        // The session listeners are attached only when the factory produced a PlatformSupport.
        if (platformSupport != null) {
            setOnSessionTrackingSucceededListener(sessionSuccess ->
                    platformSupport.onAdidUpdated(Adjust.getAdid()));

            setOnSessionTrackingFailedListener(sessionFailed ->
                    platformSupport.onAdidUpdated(Adjust.getAdid()));
        }

        if (AdjustConfig.ENVIRONMENT_SANDBOX.equals(environment)) {
            setLogLevel(LogLevel.VERBOSE);
        }

        // The listener must be assigned before the setter call, because the override below accepts
        // it only by identity.
        attributionListener = new DelegatingAttributionListener();
        setOnAttributionChangedListener(attributionListener);
    }

    @Keep
    public void attachOnAttributionChangedListener(OnAttributionChangedListener delegate) {
        attributionListener.delegate = delegate;
    }

    @Override
    public void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        // This is a reference comparison, so an equal but distinct listener is still rejected.
        if (onAttributionChangedListener == attributionListener) {
            super.setOnAttributionChangedListener(onAttributionChangedListener);
        } else {
            timber.log.Timber.w("Please set up AttributionChangedListener via attachOnAttributionChangedListener()");
        }
    }
}
