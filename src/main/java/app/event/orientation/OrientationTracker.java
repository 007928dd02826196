/*
 * Logs the device orientation as an OrientationEvent through a 30-second Debouncer. Only an
 * orientation that holds for the whole delay gets logged. A manifest meta-data flag can turn
 * everything off. Otherwise session states drive tracking: 101 or 201 checks orientation,
 * schedules a log and subscribes to configuration-change broadcasts. State 200 disposes that
 * subscription and cancels the pending log.
 */
package app.event.orientation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.receiver.IntentBroadcastEmitter;
import app.session.SessionTracker;

import com.brivirel.android.BrivirelSdk;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends {@link OrientationEvent} about actual orientation.
 */
@SuppressLint("CheckResult")
public class OrientationTracker {

    public final Context context;
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public Debouncer debouncer;
    public Observable<Intent> intents;
    public Disposable disposable;

    public OrientationTracker(Context context) {

        this.context = context;

        //Check if tracking enabled
        boolean enabled = true;
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here and is caught, leaving tracking on; only an
            // explicit false disables it.
            enabled = applicationInfo.metaData.getBoolean("com.brivirel.android.OrientationTracker", true);
        } catch (Error | Exception ignored) {
        }
        // When disabled, debouncer and intents stay null and no session subscription is made.
        if (!enabled) {
            return;
        }

        // The lambda reads the orientation field when the delay ends, so it logs the latest value.
        debouncer = new Debouncer(() -> BrivirelSdk.logEvent(new OrientationEvent(orientation)));
        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        // Deferred: a new emitter is created for each subscription
        Callable<ObservableSource<Intent>> callable = () -> IntentBroadcastEmitter.create(context, filter);
        intents = Observable.defer(callable);
        SessionTracker sessionTracker = SessionTracker.getInstance();
        Observable<Integer> session =
            SessionTracker.getInstance()
                .sessionEvents
                .subscribeOn(Schedulers.computation())
                .startWith(101);

        // The leading 101 is skipped unless the session is already in state 101
        int state = sessionTracker.sessionState;
        session = state == 101 ? session : session.skip(1L);

        session.subscribe(this::onStateChanged);
    }

    public final void checkOrientation() {

        // The timer restarts only on a real change, e.g. Portrait to Landscape; repeated
        // broadcasts with an unchanged orientation leave it running.
        int newOrientation = context.getResources().getConfiguration().orientation;
        if (orientation != newOrientation) {
            debouncer.cancel();
            debouncer.schedule();
            orientation = newOrientation;
        }
    }

    public void onStateChanged(Integer sessionState) {

        int state = sessionState;
        if (state == 101 || state == 201) {
            checkOrientation();
            // Restarts the timer even when nothing changed, so every start logs the current
            // orientation after the delay.
            debouncer.cancel();
            debouncer.schedule();
            disposable = intents.subscribe(new OrientationConsumer(this));
        } else if (state == 200) {
            // Null when state 200 arrives before any start state.
            if (disposable != null) {
                disposable.dispose();
            }

            debouncer.cancel();
        }
    }
}
