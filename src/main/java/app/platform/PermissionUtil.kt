/*
 * Answers runtime permission checks by comparing ContextCompat results with PERMISSION_GRANTED.
 * Some checks bundle a prerequisite, so a false result can come from a permission other than the
 * one in the method's name.
 */
package app.platform

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    fun hasRecordAudioPermission(context: Context) : Boolean {
        // Both storage permissions are needed as well; RECORD_AUDIO is checked only if they pass.
        return hasStoragePermission(context) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    fun hasCallPhonePermission(context: Context) : Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPhoneStatePermission(context: Context) : Boolean {
        // CALL_PHONE must be granted before READ_PHONE_STATE is checked.
        return hasCallPhonePermission(context) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(context: Context) : Boolean {
        // Both read and write external storage must be granted.
        return ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
    }
}
