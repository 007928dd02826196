/*
 * Applies the user's answer from the notification-permission dialog in PermissionFragment. It
 * stores the choice under the permission_notification preference, sets the fragment's switch to
 * match and dismisses the dialog. Type 0 stores true and type 1 stores false, and any other type
 * throws NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import app.resources.ViewIds;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lorrevik.com.ui.onboarding.PermissionFragment;
import com.lorrevik.com.utilities.SharePrefUtil;

/**
 * The fragment's cached swAllowNotifications view must be present and a SwitchMaterial.
 */
public final class PermissionNotificationClickListener implements DialogInterface.OnClickListener {
    // Selects the action: 0 allows notifications, 1 denies them.
    public final int type;
    public final PermissionFragment fragment;

    public PermissionNotificationClickListener(int type, PermissionFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                SharePrefUtil.INSTANCE.setBoolean("permission_notification", false);
                // The preference is written before the view lookup. If requireView throws because
                // the fragment has no view, or the cast fails, the stored value has still changed
                // while the switch and the dialog are left as they were.
                SwitchCompat switchCompat = (SwitchMaterial) this.fragment.requireView().findViewById(ViewIds.swAllowNotifications);
                switchCompat.setChecked(false);
                dialogInterface.dismiss();
                return;
            }
            throw null;
        }
        SharePrefUtil.INSTANCE.setBoolean("permission_notification", true);
        SwitchCompat switchCompat = (SwitchMaterial) this.fragment.requireView().findViewById(ViewIds.swAllowNotifications);
        switchCompat.setChecked(true);
        dialogInterface.dismiss();
    }
}
