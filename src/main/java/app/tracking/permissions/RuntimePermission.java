/*
 * Permission group counted as granted when at least one member permission is granted and none is
 * denied by app-op.
 */
package app.tracking.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Arrays;

import androidx.core.content.PermissionChecker;

public class RuntimePermission extends Permission {

    @NonNull
    public final String[] permissions;

    public RuntimePermission(@NonNull String name, @NonNull String[] permissions) {
        super(name);
        this.permissions = permissions;
    }

    @Override
    public boolean isGranted(@NonNull Context context) {
        boolean granted = false;
        for (String permission : permissions) {
            int state = PermissionChecker.checkSelfPermission(context, permission);
            // -2 is PermissionChecker.PERMISSION_DENIED_APP_OP and ends the check at once; 0 is
            // PERMISSION_GRANTED; -1 leaves granted as it was.
            if (state == -2) {
                return false;
            }
            if (state == 0) {
                granted = true;
            }
        }
        // E.g. fine location 0 with coarse location -1 gives true, and an empty array gives false.
        return granted;
    }

    @NonNull
    @Override
    public String toString() {
        return "RuntimePermission{" +
                "mName='" + mName + '\'' +
                ", mPermissions=" + Arrays.toString(permissions) +
                '}';
    }

}
