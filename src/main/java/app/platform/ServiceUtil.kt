/*
 * Looks up running services by class name, and starts AudioRecordingService as a foreground
 * service when it is not already listed.
 */
package app.platform

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.lorrevik.com.services.AudioRecordingService

object ServiceUtil {
    /**
     * Checks whether the given service is running
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for as many services as the system will report. The match compares
        // fully qualified class names.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className)
                return true
        }
        return false
    }

    fun startRecordingService(context: Context, onFinish: () -> Unit) {
        if (isServiceRunning(context, AudioRecordingService::class.java))
            onFinish()
        else {
            val intent = Intent(context, AudioRecordingService::class.java)
            ContextCompat.startForegroundService(context, intent)
            // onFinish runs right after the start request is made, not once the service is up. It
            // also runs when the service was already running.
            onFinish()
        }
    }
}
