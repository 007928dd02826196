/*
 * Permission named "Notifications" whose state is whether the app's notifications are enabled,
 * read through NotificationManagerCompat.
 */
package app.tracking.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsPermission extends Permission {

    public NotificationsPermission() {
        super("Notifications");
    }

    @Override
    public boolean isGranted(@NonNull Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * The stored state defaults to granted, so notifications that are enabled on first run count
     * as unchanged.
     */
    @Override
    public boolean isGrantedByDefault() {
        return true;
    }
}
