/*
 * Holds the application and startup settings handed to config listeners. The filter registry is
 * created with the config and never replaced.
 */
package app.sdk.core;

import android.app.Application;

import app.analytics.filter.FilterRegistry;
import app.core.AnalyticsConfig;

/**
 * Settings BrivirelSdk starts with.
 */
public class SdkConfig extends AnalyticsConfig {
    public final Application application;
    public final FilterRegistry eventRegistry = new FilterRegistry();
    public String adjustAppLaunchToken;
    public String obleRiaId;
    /**
     * When false, DefaultEventSink adds no Amplitude, Firebase or Facebook sink.
     */
    public boolean analyticsEnabled;

    public SdkConfig(Application application) {
        this.application = application;
    }
}
