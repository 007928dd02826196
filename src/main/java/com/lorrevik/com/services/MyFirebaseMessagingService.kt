/*
 * Handles incoming push messages and token refreshes on top of Leanplum's Firebase messaging
 * service. A data payload is handed as JSON to DeepLinkNotifier and also announced through a local
 * broadcast. A notification payload is shown as a system notification that opens MainActivity.
 * Both branches can run for the same message. A new token is forwarded to FirebaseApiService.
 */
package com.lorrevik.com.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import app.api.callback.FirebaseApiService
import app.platform.DeepLinkNotifier
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.leanplum.LeanplumApplication
import com.leanplum.LeanplumPushFirebaseMessagingService
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : LeanplumPushFirebaseMessagingService() {

    val logTag = "FIREBASE_MESSAGING"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // SharePrefUtil must be initialized before getBoolean is read for DeepLinkNotifier below.
        SharePrefUtil.initialize(applicationContext)

        ////getting the title and the body
        val notification = remoteMessage.notification

        ////getting the data from the payload
        val messageData = remoteMessage.data
        try {
            // The parsed object is only logged; any exception here is logged and processing
            // continues with the raw map.
            val extractedMap = JSONObject(messageData)
            Log.d(logTag, "data parsed $extractedMap")
        } catch (ex: JSONException) {
            Log.d(logTag, ex.message)
        } catch (ex: NullPointerException) {
            Log.d(logTag, ex.message)
        } catch (ex: Exception) {
            Log.d(logTag, ex.message)
        }

        // The emptiness check also keeps first() below from throwing NoSuchElementException.
        if (messageData.isNotEmpty()) {
            DeepLinkNotifier(
                JSONObject(messageData),
                this,
                SharePrefUtil.getBoolean("permission_notification")
            )
            // The broadcast action is whichever value the data map yields first, so receivers must
            // register for that exact string.
            val event = messageData.values.first().toString()
            val localBroadcastManager =
                LocalBroadcastManager.getInstance(LeanplumApplication.getContext())
            val intent = Intent(event)
            localBroadcastManager.sendBroadcast(intent)

        }
        ////showing the notification
        if (notification != null) {

            val intent = Intent(this, MainActivity::class.java)

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // The current time is packed into an int. For example, day 07 at 14:05:09 gives
            // "07140509", which becomes 7140509. The largest possible value, 31235959, fits in an
            // Int. Using it as the request code gives each second's PendingIntent its own slot.
            val notificationId: Int =
                SimpleDateFormat("ddHHmmss", Locale.US).format(Date()).toInt()

            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
            notificationBuilder.setContentTitle(notification.title)
            notificationBuilder.setContentText(notification.body)
            notificationBuilder.setColorized(true)
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorWhite))
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentIntent(pendingIntent)

            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // On Android O and later, the channel must exist before notify, under the same id the
            // builder used. Recreating an existing channel leaves the user's settings in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel =
                    NotificationChannel(
                        getString(R.string.default_notification_channel_id),
                        getString(R.string.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                channel.description = getString(R.string.default_notification_channel_description)
                channel.setShowBadge(true)
                channel.canShowBadge()
                channel.enableLights(true)
                channel.lightColor = Color.RED

                notificationManager.createNotificationChannel(channel)
            }

            // Every message is posted under id 0, so each one replaces the last notification this
            // code showed.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        val firebaseApiService = FirebaseApiService()
        // Both callbacks are empty, so the outcome of sending the token is ignored.
        firebaseApiService.sendFirebaseToken(token, {}, {})
    }
}
