/*
 * Turns an incoming JSON event into notifications and broadcasts as soon as the object is
 * constructed. The init block matches the payload's event_type against string resources. Each
 * notifying branch builds a URI whose scheme comes from a resource and whose authority is the
 * event type. That URI goes into a MainActivity intent, then a one-shot PendingIntent, and then to
 * showNotification. Notification ids and request codes come from the current day and time, so no
 * state is kept between instances.
 */
package app.platform

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Constructing an instance does all the work, because everything runs in init;
 * shouldShowNotification gates only the notifications and never the transcription broadcast.
 */
class DeepLinkNotifier(val payload: JSONObject, val context: Context, shouldShowNotification: Boolean) {
    init {
        // A missing key gives null, which matches no branch, so nothing happens; a non-string
        // value makes the cast throw.
        val eventType = payload.opt("event_type") as String?
        when (eventType) {
            // Branches are compared in order against resource strings and the first match wins; an
            // event type matching none is ignored.
            context.getString(R.string.DEEP_LINK_NEW_RECORDING) -> {
                if (shouldShowNotification) {
                    val uri = buildDeepLinkUri(eventType)
                        .appendQueryParameter("call_id", payload.optString("call_id", "") as String)
                        .build()
                    showNotification(
                        title = context.getString(R.string.notification_title),
                        pendingIntent = createPendingIntent(createLaunchIntent(uri))
                    )
                }
            }

            context.getString(R.string.DEEP_LINK_NEW_TRANSCRIPTION) -> {
                // A missing call_id becomes an empty string, and that empty value is still
                // broadcast.
                val callId = payload.optString("call_id", "") as String

                // Local broadcast
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("recording_transcription_finished")
                        .putExtra("call_id", callId)
                )

                // The broadcast above has already been sent whatever this flag is, so listeners
                // are told even when no notification appears.
                if (shouldShowNotification) {
                    // This branch names the parameter transcription_call_id rather than call_id,
                    // so the receiving side must read that key for this event.
                    val uri = buildDeepLinkUri(eventType)
                        .appendQueryParameter("transcription_call_id", callId)
                        .build()
                    showNotification(
                        title = context.getString(R.string.recording_transcription_finish_pn_title),
                        pendingIntent = createPendingIntent(createLaunchIntent(uri))
                    )
                }
            }

            context.getString(R.string.DEEP_LINK_SUBSCRIPTION_ON_HOLD) -> {
                if (shouldShowNotification) {
                    val uri = buildDeepLinkUri(eventType).build()
                    showNotification(
                        title = context.getString(R.string.subscription_on_hold_message),
                        pendingIntent = createPendingIntent(createLaunchIntent(uri))
                    )
                }
            }

            context.getString(R.string.DEEP_LINK_SUBSCRIPTION_IN_GRACE_PERIOD) -> {
                if (shouldShowNotification) {
                    val uri = buildDeepLinkUri(eventType).build()
                    showNotification(
                        title = context.getString(R.string.subscription_in_grace_period_message),
                        pendingIntent = createPendingIntent(createLaunchIntent(uri))
                    )
                }
            }

            context.getString(R.string.DEEP_LINK_CALENDAR_EVENT_SYNCED) -> {
                if (shouldShowNotification) {
                    val uri = buildDeepLinkUri(eventType).build()
                    showNotification(
                        title = context.getString(R.string.calendar_event_synced),
                        pendingIntent = createPendingIntent(createLaunchIntent(uri))
                    )
                }
            }

            context.getString(R.string.DEEP_LINK_LIVE_RECORDING_ALERT) -> {
                if (shouldShowNotification) {
                    // The notification is posted with no content intent, so it carries no deep
                    // link.
                    showNotification(
                        title = context.getString(R.string.live_recording_alert),
                        pendingIntent = null
                    )
                }
            }
        }
    }


    fun showNotification(title: String, pendingIntent: PendingIntent?) {
        // If the service lookup yields null, nothing is posted and no error is raised.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        notificationManager?.also { manager ->
            val builder = NotificationCompat.Builder(
                context, context.getString(R.string.default_notification_channel_id)
            )
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(ContextCompat.getColor(context, R.color.colorWhite))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setColorized(true)
                .setAutoCancel(true)

            // A content intent is only attached when one was given.
            pendingIntent?.also {
                builder.setContentIntent(it)
            }

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Oreo and later a notification is only shown if its channel exists, so the
                // channel is registered before notify under the same id the builder uses;
                // registering an existing id again keeps the importance the user set.
                manager.createNotificationChannel(
                    NotificationChannel(
                        context.getString(R.string.default_notification_channel_id),
                        context.getString(R.string.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description =
                            context.getString(R.string.default_notification_channel_description)
                        setShowBadge(true)
                        canShowBadge()
                        enableLights(true)
                        lightColor = Color.RED
                    }
                )
            }

            // Two notifications posted in the same second get the same id, so the later one
            // replaces the earlier.
            manager.notify(generateNotificationId(), builder.build())
        }
    }


    /**
     * FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE stops the holder from changing
     * its contents; the time-based request code keeps intents from different seconds apart.
     */
    fun createPendingIntent(intent: Intent): PendingIntent {
        return PendingIntent.getActivity(
            context, generateNotificationId(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * The event type becomes the authority, so each event maps to its own host in the deep link.
     */
    fun buildDeepLinkUri(eventType: String?): Uri.Builder {
        return Uri.Builder()
            .scheme(context.getString(R.string.DEEP_LINK_URL_SCHEME))
            .authority(eventType)
    }


    /**
     * The URI rides along as intent data, which is what MainActivity receives to pick its
     * destination.
     */
    fun createLaunchIntent(uri: Uri): Intent {
        return Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .setData(uri)
    }


    fun generateNotificationId(): Int {
        val now = Date()
        val fmt = SimpleDateFormat("ddHHmmss", Locale.US)
        // For example, day 5 at 09:30:12 formats as 05093012 and parses to 5093012; the largest
        // value, 31235959, fits in an Int, and ids repeat every month.
        return fmt.format(now).toInt()
    }
}
