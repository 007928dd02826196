/*
 * Wires the SessionTracker singleton to the application once. Under the tracker's lock it checks
 * the initialized flag. On the first call it stores a weak reference to the app, registers the
 * tracker for activity lifecycle callbacks, caches the keyguard and power services and subscribes
 * to screen broadcasts. A repeat call only logs at INFO level.
 */
package com.brivirel.android.sessiontracker;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import app.config.RemoteConfig;
import app.receiver.IntentBroadcastEmitter;
import app.session.SessionTracker;
import app.stats.session.SessionTrackerStats;

import com.brivirel.android.module.ModuleInitializer;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class SessionTrackerModuleInitializer implements ModuleInitializer {

    @Override
    public void initModule(Application app, RemoteConfig remoteConfig) {
        SessionTracker tracker = SessionTracker.getInstance();
        // Locking the singleton makes the check and set of initialized atomic across calls, so two
        // concurrent calls cannot both register callbacks or subscribe twice.
        synchronized (tracker) {
            if (tracker.initialized) {
                if (Log.isLoggable("SessionTracker", Log.INFO)) {
                    Log.i("SessionTracker", "Already initialized");
                }
            } else {
                // Held weakly, so code reading appContext must handle get() returning null.
                tracker.appContext = new WeakReference<>(app);
                app.registerActivityLifecycleCallbacks(tracker);
                tracker.keyguard = (KeyguardManager) app.getSystemService("keyguard");
                tracker.powerManager = (PowerManager) app.getSystemService("power");
                // Observe screen-off and user-present broadcasts
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_OFF");
                filter.addAction("android.intent.action.USER_PRESENT");
                // Only SCREEN_OFF and USER_PRESENT broadcasts reach the hasStartedActivities filter
                // and then handleScreenIntent.
                Callable<ObservableSource<Intent>> callable = () -> IntentBroadcastEmitter.create(app, filter);
                // defer runs the callable only at subscribe(), so the broadcast emitter is created
                // here. screenStateSource keeps the filtered pipeline and screenSubscription keeps
                // the Disposable. With no consumer passed to subscribe, all work happens in
                // handleScreenIntent.
                tracker.screenSubscription = (tracker.screenStateSource = Observable.defer(callable)
                        .filter(tracker::hasStartedActivities)
                        .doOnNext(tracker::handleScreenIntent))
                        .subscribe();
                // The flag is set only after the subscription exists, so a later call is rejected
                // only once the wiring is complete.
                tracker.initialized = true;
                // Stats are built over the tracker's sessionEvents as they stand at this point.
                tracker.stats = new SessionTrackerStats(app.getApplicationContext(), tracker.sessionEvents);
            }
        }
    }
}
