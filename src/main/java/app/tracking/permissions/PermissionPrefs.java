/*
 * Holds the private SharedPreferences file "sdk_perm", where PermissionTracker keeps
 * per-permission states and change counters.
 */
package app.tracking.permissions;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class PermissionPrefs {

    public final SharedPreferences prefs;

    public PermissionPrefs(@NonNull Context context) {
        prefs = context.getSharedPreferences("sdk_perm", Context.MODE_PRIVATE);
    }
}
