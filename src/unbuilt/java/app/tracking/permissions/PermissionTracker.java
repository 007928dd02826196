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

import q.x.t_2;
import s.b.a0.a;
import s.b.b0.b_2;
import s.b.i;
import s.b.j;
import s.b.w.d;
import s.b.x.e.d.c;
import s.b.x.e.d.e;
import s.b.x.e.d.l_2;
import s.b.x.e.d.z_2;

/**
 * Compares permission states with stored ones, logs a change event when they differ, and reports
 * each state as a user property.
 */
public class PermissionTracker {

    public final b_2<Permission> requests = new b_2<>();
    public final Context context;
    public final PermissionPrefs prefs;

    public SparseArray<List<Integer>> activityCodes;

    @SuppressLint("CheckResult")
    public PermissionTracker(@NonNull Context context) {
        this.context = context;
        this.prefs = new PermissionPrefs(context);
        // Items from requests become "Permission <name>" user properties, with the state read
        // fresh through isGranted each time.
        requests
                .i(this::toPair)
                .g(entry -> BrivirelSdk.setUserProperty(entry.first, entry.second))
                .l();
        i requestedPermissions = i.f(emitter -> emitRequestedPermissions(context, emitter)).o(a.b);
        d asList = (d<String[], List>) Arrays::asList;
        s.b.x.b.b_2.a(asList, "mapper is null");
        // one item per requested permission
        i permissionGroups = new s.b.x.e.d.j<>(requestedPermissions, asList).i(t_2::a0);
        d identity = s.b.x.b.a.a;
        s.b.x.b.a.e setSupplier = ((s.b.x.b.a.e) null).INSTANCE;
        s.b.x.b.b_2.a(identity, "keySelector is null");
        s.b.x.b.b_2.a(setSupplier, "collectionSupplier is null");
        // distinct groups, without the "Unknown" ones
        i knownPermissions = new e<>(permissionGroups, identity, setSupplier)
                .h(group -> !"Unknown".equals(group))
                .i(t_2::Z);
        s.b.x.b.b_2.b(16, "capacityHint");
        new z_2(knownPermissions, 16).g(result -> {
            List<Permission> permissions = (List<Permission>) result;
            // Notifications is appended whatever the manifest requests, so it is always tracked.
            permissions.add(t_2.Z("Notifications"));
            // Initial states are published before activity tracking starts.
            publishPermissions(permissions);
            trackActivities(permissions);
        }, s.b.x.b.a.e);
    }

    /**
     * Emits this package's requested permissions as one array, then completes. If the package name
     * is not found, the error is passed on and nothing is emitted.
     */
    public static void emitRequestedPermissions(@NonNull Context context, j source) {
        String[] permissions;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            ((c.a) source).a(e);
            return;
        }
        c.a emitter = (c.a) source;
        emitter.b(permissions);
        // complete unless already disposed
        if (!emitter.isDisposed()) {
            try {
                emitter.e.b();
            } finally {
                s.b.x.a.c.dispose(emitter);
            }
        }
    }

    public Pair<String, String> toPair(Permission entry) {
        ForegroundSessionEvent event = new ForegroundSessionEvent(entry.mName, entry.isGranted(context));
        return event.entry;
    }

    public boolean hasChanged(Permission entry) {
        String name = entry.mName;
        // Compares with the last stored state. Before anything is stored the default is used, so a
        // runtime permission that is granted on the first check counts as changed.
        boolean lastState = prefs.prefs.getBoolean("pg:" + name, entry.isGrantedByDefault());
        return lastState != entry.isGranted(context);
    }

    /**
     * Stores the new state first, then increments the per-name counter, which is 1 for the first
     * recorded change.
     */
    public void recordChange(int source, Permission entry) {
        boolean newState = entry.isGranted(context);
        String name = entry.mName;
        prefs.prefs.edit().putBoolean("pg:" + name, newState).apply();
        String permission = entry.mName;
        // e.g. a stored 2 makes this the third change, logged with Counter "3".
        int counter = prefs.prefs.getInt("pg:counter:" + permission, 0) + 1;
        prefs.prefs.edit().putInt("pg:counter:" + permission, counter).apply();
        PermissionChangeEvent event = new PermissionChangeEvent(permission, newState, source, counter);
        BrivirelSdk.logEvent(event);
        requests.d(entry);
    }

    /**
     * Only permissions whose state differs from the stored one are recorded. The source is passed
     * through to the event.
     */
    public final void trackChanges(int source, List<Permission> permissions) {
        s.b.x.b.b_2.a(permissions, "source is null");
        new l_2<>(permissions)
                .o(a.b)
                .h(this::hasChanged)
                .g(permission -> recordChange(source, permission))
                .l();
    }

    public final void publishPermissions(List<Permission> permissions) {
        s.b.x.b.b_2.a(permissions, "source is null");
        new l_2<>(permissions)
                .g(requests::d)
                .l();
    }

    @SuppressLint("CheckResult")
    public final void trackActivities(List<Permission> permissions) {
        // Event codes per activity, keyed by the activity's hash code. The map is replaced on
        // every call.
        activityCodes = new SparseArray<>();
        // Changes are checked only when an activity's latest code is 102. The code before it
        // decides the source: 200 gives runtime, anything else gives settings.
        SessionTracker.getInstance().activityEvents
                .o(a.b)
                .g(entry -> {
                    Activity activity = entry.second;
                    List<Integer> events = activityCodes.get(activity.hashCode());
                    if (events == null) {
                        events = new LinkedList<>();
                        activityCodes.put(activity.hashCode(), events);
                    }
                    events.add(entry.first);
                })
                .i(entry -> {
                    Activity activity = entry.second;
                    List<Integer> events = activityCodes.get(activity.hashCode());
                    // Code 202 drops the activity's history, but the list is still checked this
                    // one time.
                    if (entry.first == 202) {
                        activityCodes.remove(activity.hashCode());
                    }
                    return events;
                })
                .h(events -> events.get(events.size() - 1) == 102)
                // 1 reports a runtime change, 0 a settings change
                .i(events -> events.get(events.size() - 2) == 200 ? 1 : 0)
                .k(0)
                .m(source -> trackChanges(source, permissions), s.b.x.b.a.e, s.b.x.b.a.c, s.b.x.b.a.d);
    }
}
