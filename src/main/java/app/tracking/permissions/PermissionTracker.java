/*
 * Reports the app's permission groups as user properties and logs an event whenever a group's
 * granted state differs from the stored one. At construction it reads the manifest's requested
 * permissions on a computation thread and reduces them to known groups plus Notifications. It then
 * publishes each group and watches SessionTracker activity events to rerun the change check. Each
 * Permission pushed onto requests becomes a "Permission <name>" = Yes/No user property, and change
 * state lives in PermissionPrefs under "pg:" keys.
 */
package app.tracking.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.session.SessionTracker;

import com.brivirel.android.BrivirelSdk;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class PermissionTracker {

    /**
     * Subscribed in the constructor before anything is published; a PublishSubject does not
     * replay, so items emitted earlier would never reach setUserProperty.
     */
    public final PublishSubject<Permission> requests = PublishSubject.create();
    public final Context context;
    public final PermissionPrefs prefs;

    /**
     * Event codes seen per activity, keyed by the activity's hashCode; replaced on every
     * trackActivities call.
     */
    public SparseArray<List<Integer>> activityCodes;

    @SuppressLint("CheckResult")
    public PermissionTracker(@NonNull Context context) {
        this.context = context;
        this.prefs = new PermissionPrefs(context);
        requests
                .map(this::toPair)
                .doOnNext(entry -> BrivirelSdk.setUserProperty(entry.first, entry.second))
                .subscribe();
        // Requested permissions are mapped to groups and deduplicated, e.g. ACCESS_FINE_LOCATION
        // and ACCESS_COARSE_LOCATION both become one "Location" entry.
        Observable<String[]> requestedPermissions = Observable.<String[]>create(emitter -> emitRequestedPermissions(context, emitter)).subscribeOn(Schedulers.computation());
        // one item per requested permission
        Observable<String> permissionGroups = requestedPermissions.flatMapIterable(Arrays::asList).map(Permission::groupOf);
        // distinct groups, without the "Unknown" ones
        Observable<Permission> knownPermissions = permissionGroups.distinct()
                .filter(group -> !"Unknown".equals(group))
                .map(Permission::forGroup);
        // 16 is only the list's initial capacity; Notifications is appended by hand because
        // groupOf never returns it.
        knownPermissions.toList(16).subscribe(permissions -> {
            permissions.add(Permission.forGroup("Notifications"));
            publishPermissions(permissions);
            trackActivities(permissions);
        });
    }

    /**
     * Emits the requested permission array once and completes, or passes the NameNotFoundException
     * on as an error.
     */
    public static void emitRequestedPermissions(@NonNull Context context, ObservableEmitter<String[]> source) {
        String[] permissions;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            source.onError(e);
            return;
        }
        source.onNext(permissions);
        source.onComplete();
    }

    /**
     * Builds the property pair through ForegroundSessionEvent; the event itself is not logged
     * here.
     */
    public Pair<String, String> toPair(Permission entry) {
        ForegroundSessionEvent event = new ForegroundSessionEvent(entry.mName, entry.isGranted(context));
        return event.entry;
    }

    public boolean hasChanged(Permission entry) {
        String name = entry.mName;
        // With nothing stored the default decides, e.g. an ungranted Camera reads false against
        // false and counts as unchanged.
        boolean lastState = prefs.prefs.getBoolean("pg:" + name, entry.isGrantedByDefault());
        return lastState != entry.isGranted(context);
    }

    /**
     * Persists the new state and bumps the per-name counter (absent counts as 0, so the first
     * change logs 1). It then logs the event and republishes the permission so its user property
     * follows.
     */
    public void recordChange(int source, Permission entry) {
        boolean newState = entry.isGranted(context);
        String name = entry.mName;
        prefs.prefs.edit().putBoolean("pg:" + name, newState).apply();
        String permission = entry.mName;
        int counter = prefs.prefs.getInt("pg:counter:" + permission, 0) + 1;
        prefs.prefs.edit().putInt("pg:counter:" + permission, counter).apply();
        PermissionChangeEvent event = new PermissionChangeEvent(permission, newState, source, counter);
        BrivirelSdk.logEvent(event);
        requests.onNext(entry);
    }

    /**
     * Checks each permission on a computation thread and records only the ones whose state has
     * moved.
     */
    public final void trackChanges(int source, List<Permission> permissions) {
        Observable.fromIterable(permissions)
                .subscribeOn(Schedulers.computation())
                .filter(this::hasChanged)
                .doOnNext(permission -> recordChange(source, permission))
                .subscribe();
    }

    public final void publishPermissions(List<Permission> permissions) {
        Observable.fromIterable(permissions)
                .doOnNext(requests::onNext)
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public final void trackActivities(List<Permission> permissions) {
        activityCodes = new SparseArray<>();
        // Each event's code (entry.first) is appended to its activity's list, and a change check
        // runs only when the latest code is 102. The source is 1 if the code before it was 200 and
        // 0 otherwise, e.g. [200, 102] gives 1 and [102] gives 0. startWith(0) adds one check as
        // soon as tracking begins.
        SessionTracker.getInstance().activityEvents
                .subscribeOn(Schedulers.computation())
                .doOnNext(entry -> {
                    Activity activity = entry.second;
                    List<Integer> events = activityCodes.get(activity.hashCode());
                    if (events == null) {
                        events = new LinkedList<>();
                        activityCodes.put(activity.hashCode(), events);
                    }
                    events.add(entry.first);
                })
                .map(entry -> {
                    Activity activity = entry.second;
                    List<Integer> events = activityCodes.get(activity.hashCode());
                    // Code 202 drops the activity's list from the map, but this event still
                    // returns the list for the checks below.
                    if (entry.first == 202) {
                        activityCodes.remove(activity.hashCode());
                    }
                    return events;
                })
                .filter(events -> events.get(events.size() - 1) == 102)
                // 1 reports a runtime change, 0 a settings change
                .map(events -> events.size() > 1 && events.get(events.size() - 2) == 200 ? 1 : 0)
                .startWith(0)
                .subscribe(source -> trackChanges(source, permissions));
    }
}
