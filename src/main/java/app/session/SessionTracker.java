/*
 * Turns activity lifecycle callbacks and screen-off/user-present broadcasts into a session state
 * machine and publishes each state through sessionEvents. When the last started activity stops, a
 * live session moves to may-stop and a delayed handler message stops it, unless an activity
 * resumes first; in that case merged is published and the session carries on. Real changes are
 * recorded through SessionTrackerStats on a coroutine, and start or stop is passed to
 * SessionService via the task runner. One lazily created shared instance holds all this state.
 */
package app.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import app.receiver.TaskRunner;
import app.stats.session.RecordStateTask;
import app.stats.session.SessionTrackerStats;

import com.brivirel.android.sessiontracker.SessionService;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public class SessionTracker implements Handler.Callback, android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Session states share one int field; the tracker begins in the stopped state.
     */
    public static final int STATE_SESSION_STOPPED = 202;
    private static final int STATE_SESSION_MAY_STOP = 200;
    private static final int STATE_SESSION_MERGED = 201;

    private static final int STATE_SESSION_STARTED = 101;

    private static final String TAG = "SessionTracker";

    /**
     * Activity states are passed only to publishActivityState, for logging and activityEvents.
     */
    private static final int STATE_ACTIVITY_CREATED = 100;
    private static final int STATE_ACTIVITY_STARTED = 101;
    private static final int STATE_ACTIVITY_RESUMED = 102;

    private static final int STATE_ACTIVITY_PAUSED = 200;
    private static final int STATE_ACTIVITY_STOPPED = 201;
    private static final int STATE_ACTIVITY_DESTROYED = 202;

    /**
     * What values of the two delayed messages handled in handleMessage.
     */
    private static final int MSG_SESSION_STOP = 123;
    private static final int MSG_SCREEN_UNSUBSCRIBE = 223;

    private static final long SCREEN_UNSUBSCRIBE_DELAY = 5000L; // 5 seconds

    public static SessionTracker instance;
    /**
     * The Handler constructor without a Looper binds to the calling thread's Looper, so the first
     * getInstance call must run on a thread that has one.
     */
    public Handler handler;

    /**
     * Counts activities between start/stop and resume/pause; both are clamped at zero.
     */
    public int startedCount;
    public int resumedCount;
    public boolean foreground;
    /**
     * Set from isChangingConfigurations when an activity stops and cleared after the next start,
     * so a rotation does not look like leaving the foreground.
     */
    public boolean changingConfig;

    public int sessionState;
    /**
     * Grace period between may-stop and stop, 2000 ms by default.
     */
    public long timeoutMillis;
    public PublishSubject<Pair<Integer, Activity>> activityEvents = PublishSubject.create();
    /**
     * PublishSubjects do not replay, so subscribers see only states emitted after they subscribe.
     */
    public PublishSubject<Integer> sessionEvents = PublishSubject.create();

    public TaskRunner executor;
    public WeakReference<Context> appContext;
    /**
     * Live activities keyed by hashCode; the map growing from 0 to 1, or shrinking back to 0,
     * drives the screen-state subscription.
     */
    public HashMap<Integer, WeakReference<Activity>> activityRefs;
    /**
     * Must be assigned before the first activity is created, since onActivityCreated subscribes to
     * it.
     */
    public Observable<Intent> screenStateSource;
    public KeyguardManager keyguard;
    public PowerManager powerManager;
    /**
     * Must be set before any state change gets past the early returns in setSessionState, which
     * dereferences it.
     */
    public SessionTrackerStats stats;

    public Disposable screenSubscription;
    /**
     * True from an accepted start until stop; may-stop is refused while it is false.
     */
    public boolean sessionLive;

    public boolean locked;

    /**
     * When true, isUserPresent checks only that the screen is interactive.
     */
    public boolean keyguardIgnored = false;

    public boolean initialized;

    private SessionTracker() {
        this.sessionState = STATE_SESSION_STOPPED;
        this.timeoutMillis = 2000L;
        this.sessionLive = false;
        this.executor = new TaskRunner();
        this.handler = new Handler(this);
        this.appContext = new WeakReference<>(null);
        this.activityRefs = new HashMap<>();
    }

    /**
     * Lazy singleton built under a class lock; the outer null check skips the lock once the
     * instance exists.
     */
    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * The user counts as present only with an interactive screen and no keyguard, so a lit lock
     * screen returns false.
     */
    public final boolean isUserPresent() {
        boolean isScreenOn = powerManager.isInteractive();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "[Screen] Is interactive: " + isScreenOn);
        }
        boolean isKeyGuard;
        if (keyguardIgnored) {
            isKeyGuard = false;
        } else {
            isKeyGuard = keyguard.inKeyguardRestrictedInputMode();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "[Screen] Is locked: " + isKeyGuard);
            }
        }
        return isScreenOn && !isKeyGuard;
    }

    /**
     * True while the app has an activity in the foreground.
     */
    public boolean isOnScreen() {
        return foreground;
    }

    public boolean hasStartedActivities(Intent intent) {
        return startedCount > 0;
    }

    /**
     * Screen-off with nobody present asks for may-stop; unlocking while an activity is resumed
     * asks for started. Other actions are ignored.
     */
    public void handleScreenIntent(Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action) && !isUserPresent()) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "received ACTION_SCREEN_OFF");
            }
            setSessionState(STATE_SESSION_MAY_STOP);
        } else if ("android.intent.action.USER_PRESENT".equals(action) && resumedCount > 0) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "received ACTION_USER_PRESENT");
            }
            setSessionState(STATE_SESSION_STARTED);
        }
    }

    /**
     * Passes only started and stopped to SessionService; may-stop and merged are just logged and
     * emitted.
     */
    public final synchronized void publishSessionState() {
        int state = this.sessionState;
        if (state == STATE_SESSION_STARTED) {
            executor.runStart(() -> {
                SessionService.start(appContext.get());
                return null;
            });
        } else if (state == STATE_SESSION_STOPPED) {
            executor.runStop(() -> {
                SessionService.stop(appContext.get());
                return null;
            });
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
            if (state == STATE_SESSION_STARTED) {
                Log.i(TAG, "[Session] started");
            } else {
                switch (state) {
                    case STATE_SESSION_MAY_STOP:
                        Log.i(TAG, "[Session] may_stop");
                        break;
                    case STATE_SESSION_MERGED:
                        Log.i(TAG, "[Session] merged");
                        break;
                    case STATE_SESSION_STOPPED:
                        Log.i(TAG, "[Session] stopped");
                        break;
                    default:
                        break;
                }
            }
        }
        // Emits the field's current value, which in the transition paths is the transient may-stop
        // or merged that setSessionState has just set.
        sessionEvents.onNext(sessionState);
    }

    public final void publishActivityState(Activity activity, int state) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            String simpleName = activity.getClass().getSimpleName();
            switch (state) {
                case STATE_ACTIVITY_CREATED:
                    Log.i(TAG, "[ActivityState] Created : " + simpleName);
                    break;
                case STATE_ACTIVITY_STARTED:
                    Log.i(TAG, "[ActivityState] Started : " + simpleName);
                    break;
                case STATE_ACTIVITY_RESUMED:
                    Log.i(TAG, "[ActivityState] Resumed : " + simpleName);
                    break;
                case STATE_ACTIVITY_PAUSED:
                    Log.i(TAG, "[ActivityState] Paused : " + simpleName);
                    break;
                case STATE_ACTIVITY_STOPPED:
                    Log.i(TAG, "[ActivityState] Stopped : " + simpleName);
                    break;
                case STATE_ACTIVITY_DESTROYED:
                    Log.i(TAG, "[ActivityState] Destroyed : " + simpleName);
                    break;
                default:
                    break;
            }
        }
        // Only emit when someone is subscribed
        if (activityEvents.hasObservers()) {
            activityEvents.onNext(new Pair<>(state, activity));
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        // Arrives timeoutMillis after a may-stop that no resume has cancelled.
        if (what == MSG_SESSION_STOP) {
            setSessionState(STATE_SESSION_STOPPED);
        } else if (what == MSG_SCREEN_UNSUBSCRIBE) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Dispose screen state observable");
            }
            // Sent 5 s after the last activity is destroyed, and cancelled if a new activity is
            // created first.
            Disposable subscription = screenSubscription;
            if (subscription != null) {
                subscription.dispose();
                screenSubscription = null;
            }
        }
        // Returning false lets Handler also run its own handleMessage.
        return false;
    }

    @SuppressLint("SwitchIntDef")
    public final synchronized void setSessionState(int newState) {
        // Repeats, starts with no user present and may-stop without a live session are all dropped
        // before any transition logic.
        if (this.sessionState == newState) {
            return;
        }
        if (newState == STATE_SESSION_STARTED && !isUserPresent()) {
            return;
        }
        if (newState == STATE_SESSION_MAY_STOP && !sessionLive) {
            return;
        }
        int current = this.sessionState;
        // Going straight from started to stopped first publishes may-stop, then falls through to
        // set stopped, so subscribers see both.
        if (current == STATE_SESSION_STARTED) {
            if (newState == STATE_SESSION_STOPPED) {
                this.sessionState = STATE_SESSION_MAY_STOP;
                publishSessionState();
            }
        } else if (current == STATE_SESSION_MAY_STOP) {
            // Example: the last activity stops (may-stop, 2 s timer) and another resumes within 2
            // s; the timer is cancelled, merged is published and the state returns to started,
            // without recording stats or touching SessionService.
            if (newState == STATE_SESSION_STARTED && sessionLive) {
                // Session resumed before timeout: merge into the running one
                handler.removeMessages(MSG_SESSION_STOP);
                this.sessionState = STATE_SESSION_MERGED;
                publishSessionState();
                this.sessionState = STATE_SESSION_STARTED;
                return;
            }
        } else if (current == STATE_SESSION_STOPPED && newState == STATE_SESSION_MAY_STOP) {
            return;
        }
        // Only transitions that reach here are recorded: the new state and current time go to
        // RecordStateTask on the stats dispatcher, with no wait.
        this.sessionState = newState;
        SessionTrackerStats sessionStats = stats;
        Date date = new Date();
        int recordedState = this.sessionState;
        BuildersKt.launch(GlobalScope.INSTANCE, sessionStats.dispatcher, CoroutineStart.DEFAULT, new RecordStateTask(sessionStats, date, recordedState, null));
        int state = this.sessionState;
        if (state == STATE_SESSION_STARTED) {
            sessionLive = true;
        } else if (state == STATE_SESSION_MAY_STOP) {
            // Re-arming replaces any earlier stop message, so the timeout counts from the latest
            // may-stop.
            long timeout = this.timeoutMillis;
            handler.removeMessages(MSG_SESSION_STOP);
            handler.sendEmptyMessageDelayed(MSG_SESSION_STOP, timeout);
        } else if (state == STATE_SESSION_STOPPED) {
            sessionLive = false;
        }
        publishSessionState();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityRefs.put(activity.hashCode(), new WeakReference<>(activity));
        // First live activity: cancel any pending unsubscribe and subscribe to screen broadcasts
        // if not already subscribed.
        if (activityRefs.size() == 1) {
            handler.removeMessages(MSG_SCREEN_UNSUBSCRIBE);
            if (screenSubscription == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Instantiate screen state observable");
                }
                screenSubscription = screenStateSource.subscribe();
            }
        }
        publishActivityState(activity, STATE_ACTIVITY_CREATED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityRefs.remove(Integer.valueOf(activity.hashCode()));
        if (activityRefs.size() == 0) {
            handler.removeMessages(MSG_SCREEN_UNSUBSCRIBE);
            handler.sendEmptyMessageDelayed(MSG_SCREEN_UNSUBSCRIBE, SCREEN_UNSUBSCRIBE_DELAY);
        }
        publishActivityState(activity, STATE_ACTIVITY_DESTROYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clamped so an unmatched pause leaves zero instead of a negative count.
        if (--resumedCount < 0) {
            resumedCount = 0;
        }
        publishActivityState(activity, STATE_ACTIVITY_PAUSED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        WeakReference<Activity> reference = activityRefs.get(activity.hashCode());
        // Each resume requests started; setSessionState ignores it while the user is not present
        // or the state is already started.
        setSessionState(STATE_SESSION_STARTED);
        publishActivityState(activity, STATE_ACTIVITY_RESUMED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // foreground turns on only on the 0 to 1 step, and not when that start follows a
        // configuration-change stop.
        if (++startedCount == 1 && !changingConfig) {
            foreground = true;
        }
        publishActivityState(activity, STATE_ACTIVITY_STARTED);
        changingConfig = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount < 0) {
            startedCount = 0;
        }
        // Rotation example: the stop reports isChangingConfigurations true, so the count drops to
        // 0 without may-stop. The new instance's start then finds changingConfig true and leaves
        // foreground as it was.
        boolean changing = changingConfig = activity.isChangingConfigurations();
        if (startedCount == 0 && !changing) {
            foreground = false;
            setSessionState(STATE_SESSION_MAY_STOP);
        }
        publishActivityState(activity, STATE_ACTIVITY_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
}
