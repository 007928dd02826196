/*
 * Base type for a tracked permission group identified by name, plus a static table that maps group
 * names to platform permission strings. groupOf maps a platform permission to its group, forGroup
 * builds the matching Permission subclass, and subclasses decide isGranted. Two permissions are
 * equal when they have the same class and name.
 */
package app.tracking.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Permission {

    /**
     * Tracked permission groups and the platform permissions each holds.
     */
    public static final Map<String, String[]> GROUPS = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this insertion order, which is also the order groupOf searches in.
        GROUPS.put("Location", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        GROUPS.put("Microphone", new String[]{"android.permission.RECORD_AUDIO"});
        GROUPS.put("Camera", new String[]{"android.permission.CAMERA"});
        GROUPS.put("Contacts", new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"});
        GROUPS.put("Phone", new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG"});
        GROUPS.put("Calendar", new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"});
        GROUPS.put("Storage", new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @NonNull
    public final String mName;

    /**
     * The group a platform permission belongs to, or "Unknown".
     */
    public static String groupOf(String permission) {
        // Linear scan over every group; a permission listed in no group, or null, yields
        // "Unknown".
        for (Map.Entry<String, String[]> group : GROUPS.entrySet()) {
            for (String member : group.getValue()) {
                if (member.equals(permission)) return group.getKey();
            }
        }
        return "Unknown";
    }

    public static Permission forGroup(String group) {
        if ("Notifications".equals(group)) return new NotificationsPermission();
        // Any name other than "Notifications" is looked up in GROUPS, so callers pass a GROUPS
        // key; e.g. "Camera" gives a RuntimePermission over android.permission.CAMERA.
        return new RuntimePermission(group, GROUPS.get(group));
    }

    public Permission(@NonNull String name) {
        mName = name;
    }

    public abstract boolean isGranted(@NonNull Context context);

    /**
     * PermissionTracker.hasChanged uses this as the stored state when none has been saved yet.
     */
    public boolean isGrantedByDefault() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a NotificationsPermission and a RuntimePermission with the same
        // name are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        return mName.equals(that.mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Permission{" +
                "mName='" + mName + '\'' +
                '}';
    }
}
