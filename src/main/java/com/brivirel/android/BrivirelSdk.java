/*
 * Static entry point that keeps the SDK config once init runs, the listeners waiting for it, an
 * optional event interceptor and the event sink. init accepts only the first config. It runs the
 * queued listeners, clears the queue, and then starts observers for installer package and
 * subscription preferences, the state manager database and session state. Session state 101 logs a
 * session properties event and tracks the launch token; 200 stores the Adjust adid as a user
 * property. addConfigListener and init share the class lock, so each listener runs once, whether
 * it is added before or after init.
 */
package com.brivirel.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.sdk.core.DefaultEventSink;
import app.sdk.core.Handlers;
import app.sdk.core.SdkConfig;
import app.sdk.core.SdkConfigListener;
import app.sdk.core.SubscriptionObserver;
import app.analytics.filter.EventFilter;
import app.analytics.filter.Provider;
import app.event.AppEvent;
import app.event.AppEventCallback;
import app.event.AppEventSink;
import app.event.orientation.OrientationEvent;
import app.event.orientation.OrientationTracker;
import app.tracking.permissions.ForegroundSessionEvent;
import app.tracking.permissions.Permission;
import app.tracking.permissions.PermissionTracker;
import app.tracking.prefs.CommonPreferences;
import app.tracking.session.SessionPropertiesEvent;
import app.event.state.StateManager;
import app.session.SessionTracker;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Class that provides main interaction with the SDK.
 */
@SuppressLint("CheckResult")
@Keep
public final class BrivirelSdk {

    /**
     * Null until the first init; later init calls leave it unchanged.
     */
    public static SdkConfig sConfig;
    /**
     * Replaced by an immutable empty list after init. It is only added to while sConfig is null,
     * so that list is never written.
     */
    public static List<SdkConfigListener> sConfigListeners = new CopyOnWriteArrayList<>();
    /**
     * logEvent reads this once into a local, so a concurrent swap cannot yield a null between the
     * check and the call.
     */
    public static volatile AppEventCallback sEventInterceptor;
    public static AppEventSink sEventsLogger = new DefaultEventSink();

    /**
     * If the config already exists, the listener runs immediately on the caller's thread;
     * otherwise it is queued for init.
     */
    public static synchronized void addConfigListener(SdkConfigListener listener) {
        if (sConfig == null) {
            sConfigListeners.add(listener);
        } else {
            listener.onConfigReady(sConfig);
        }
    }

    /**
     * The state must be non-null because it is unboxed; values other than 101 and 200 are ignored.
     */
    public static void onSessionEvent(final PermissionTracker permissionTracker, final OrientationTracker orientationTracker,
                                      final String adjustAppLaunchToken, final Integer state) {
        if (state.intValue() == 101) {
            AppEvent sessionEvent = new SessionPropertiesEvent();
            Permission location = Permission.forGroup("Location");
            AppEvent withLocation = sessionEvent
                    .attach(new ForegroundSessionEvent(location.mName, location.isGranted(permissionTracker.context)));
            Permission notifications = Permission.forGroup("Notifications");
            logEvent(withLocation
                    .attach(new ForegroundSessionEvent(notifications.mName, notifications.isGranted(permissionTracker.context)))
                    .attach(new OrientationEvent(orientationTracker.context.getResources().getConfiguration().orientation)));

            // The launch token is optional; an empty or null token skips the Adjust event while
            // the session event is still logged.
            if (!TextUtils.isEmpty(adjustAppLaunchToken)) {
                Adjust.trackEvent(new AdjustEvent(adjustAppLaunchToken));
            }
        } else if (state.intValue() == 200) {
            // The user property is set only when Adjust returns a non-empty adid.
            String adid = Adjust.getAdid();
            if (!TextUtils.isEmpty(adid)) {
                BrivirelSdk.setUserProperty("Adjust_ID", adid);
            }
        }
    }

    public static SdkConfig forApp(Application app) {
        return new SdkConfig(app);
    }

    /**
     * Initializes {@link BrivirelSdk}.
     *
     * @param c {@link SdkConfig}
     */
    public static synchronized void init(final SdkConfig c) {
        // A second call, even with a different config, does nothing.
        if (sConfig == null) {
            sConfig = c;

            // Listeners are run before the list is replaced, since replacing it first would drop
            // them.
            notifyConfigListeners(c);
            sConfigListeners = Collections.emptyList();

            final Application app = c.application;
            observeInstallerPackage(app);
            observeSubscriptionStatus(app);
            initStateManager(app);
            observeSessionState(app, c.adjustAppLaunchToken);
        }
    }

    public static void initStateManager(Context app) {
        final StateManager stateManager = StateManager.getInstance();
        // getAndSet makes the database build start at most once per process. buildDatabase runs on
        // the io scheduler, and its result goes to onDatabaseReady or onInitError.
        if (!stateManager.initialized.getAndSet(true)) {
            Single.fromCallable(() -> StateManager.buildDatabase(app))
                    .subscribeOn(Schedulers.io())
                    .subscribe(stateManager::onDatabaseReady, stateManager::onInitError);
        }
    }

    public static void setUserProperty(final String key, final String value) {
        sEventsLogger.putData(key, value);
    }

    /**
     * Filters are keyed by provider, so registering again for the same provider replaces the
     * earlier filter.
     */
    public static void registerEventHandler(Provider provider, EventFilter eventFilter, SdkConfig config) {
        config.eventRegistry.filters.put(provider, eventFilter);
    }

    /**
     * Registration is deferred until a config exists, because it needs the config's event
     * registry.
     */
    public static void updateEventRegistery(final Provider provider, final EventFilter filter) {
        addConfigListener(config -> registerEventHandler(provider, filter, config));
    }

    /**
     * The interceptor only observes; the event is still registered with the sink afterwards.
     */
    public static void logEvent(AppEvent event) {
        AppEventCallback interceptor = sEventInterceptor;
        if (interceptor != null) {
            interceptor.onEvent(event);
        }

        event.register(sEventsLogger);
    }

    public static void registerEventInterceptor(AppEventCallback callback) {
        sEventInterceptor = callback;
    }

    public static void notifyConfigListeners(final SdkConfig c) {
        for (SdkConfigListener listener : sConfigListeners) {
            listener.onConfigReady(c);
        }
    }

    /**
     * Empty values, including the "" default, are filtered out, so the handler sees only a real
     * package string.
     */
    public static void observeInstallerPackage(Context app) {
        CommonPreferences.getInstance(app).config.getString("k4", "")
                .asObservable()
                .filter(pkg -> !TextUtils.isEmpty(pkg))
                .subscribe(Handlers.USE_PACKAGE_INFO);
    }

    public static void observeSessionState(Context app, final String adjustAppLaunchToken) {
        final PermissionTracker permissionTracker = new PermissionTracker(app);
        final OrientationTracker orientationTracker = new OrientationTracker(app);
        final SessionTracker tracker = SessionTracker.getInstance();

        // startWith prepends 101 ahead of the tracker's own emissions.
        Observable<Integer> states = tracker.sessionEvents.subscribeOn(Schedulers.computation()).startWith(101);
        // skip the first emission unless the tracker is still in state 101
        long skipCount;
        // The seeded 101 is kept only when the tracker is already in 101. For example, a tracker
        // in 200 skips it, and the first handled state is the next one from sessionEvents.
        if (tracker.sessionState == 101) {
            skipCount = 0L;
        } else {
            skipCount = 1L;
        }
        (skipCount > 0L ? states.skip(skipCount) : states)
                .subscribe(state -> onSessionEvent(permissionTracker, orientationTracker, adjustAppLaunchToken, state));
    }

    public static void observeSubscriptionStatus(Context app) {
        // Defaults to "Free" when the preference is unset, so the observer always receives a
        // value.
        CommonPreferences.getInstance(app).config.getString("k3", "Free")
                .asObservable()
                .subscribe(SubscriptionObserver.INSTANCE);
    }
}
