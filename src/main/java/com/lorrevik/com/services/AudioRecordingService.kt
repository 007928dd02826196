package com.lorrevik.com.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.IBinder
import app.platform.RecordingFiles
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.Recording
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.data.response.MeetingModel
import com.lorrevik.com.main.MainActivity
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone
import java.util.concurrent.Executors

/**
 * Foreground service that records the microphone to a file named after recordingId and reports
 * progress as local broadcasts with the "voice_recording_update" action.
 */
class AudioRecordingService : Service() {

    var recorder: MediaRecorder? = null
    var timer: Timer? = null
    val channelId = "Tac Audio service"
    val notificationId = 1;
    var state = RecordingState.STOPPED
    /**
     * Start time in milliseconds, kept as text. It names the output file and the database entry,
     * and it goes out in the stop broadcast. It stays empty until a recording starts.
     */
    var recordingId = ""

    fun buildNotification(text: String): Notification {
        val intent = Intent(this, MainActivity::class.java)
        val builder = Uri.Builder()
        builder.scheme(getString(R.string.DEEP_LINK_URL_SCHEME))
            .authority(getString(R.string.DEEP_LINK_VOICE_RECORDER))
        intent.data = builder.build()
        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            intent, PendingIntent.FLAG_IMMUTABLE
        )
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(getString(R.string.voice_recording))
        notificationBuilder.setContentText(text)
        notificationBuilder.setSmallIcon(R.drawable.ic_record)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSound(null)
        notificationBuilder.setOnlyAlertOnce(true)
        val notification = notificationBuilder.build()
        return notification
    }

    fun saveRecordingEntry(name: String, context: Context) {

        val recording = Recording("", "", "", "", 1, "mp3")
        val callDao = AppDatabase.getInstance(context).callDao()
        val callLocalCash =
            CallLocalCash(callDao, Executors.newSingleThreadExecutor())

        // Current time as a UTC timestamp
        val timeStamp = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        val formattedDate = try {
            // The zone is set to UTC before formatting, so the literal 'Z' in the pattern matches
            // the real offset.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            dateFormat.format(timeStamp)
        } catch (e: ParseException) {
            "00 Jan 1984 at 00:00"
        }

        val callItem = CallModel(
            name,
            formattedDate,
            "",
            name,
            false,
            MeetingModel(null, null),
            false,
            RecordingFiles.RecordingType.VoiceRecording.value,
            arrayListOf(recording),
            null
        )

        // The empty callback means the insert's result is never acted on.
        callLocalCash.insert(arrayListOf(callItem), false, {})
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()

        // The timer is cancelled first so no further tick reads maxAmplitude from a recorder that
        // is about to be released. A tick that is already running holds the lock, so the recorder
        // is released only after that tick ends, and a tick waiting for it then finds no recorder.
        synchronized(this) {
            timer?.cancel()

            // stop() throws RuntimeException when no valid audio arrived. release() still runs in
            // finally, so the recorder is freed either way.
            try {
                recorder?.stop()
            } catch (e: RuntimeException) {
                // no valid audio data was received
            } finally {
                recorder?.release()
                recorder = null
            }
        }

        // State is set before broadcasting so receivers get STOPPED (1) together with the
        // recordingId.
        state = RecordingState.STOPPED

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent("voice_recording_update").apply {
            putExtra("voice_recording_status", state.value)
            putExtra("voice_recording_message", getString(R.string.recording_stopped))
            putExtra("voice_recording_id", recordingId)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Tac Audio Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }

        // Run as a foreground service
        startForeground(notificationId, buildNotification(""))

        // Create folder
        RecordingFiles().createVoiceRecordingFolder()

        // Start audio recording
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Any other order throws IllegalStateException, and the catch below then stops
            // the service.
            recordingId = "${System.currentTimeMillis()}"

            recorder = MediaRecorder()
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            val filePath = RecordingFiles().getFileOutputSourceAndName("${recordingId}.mp3")
            recorder?.setOutputFile(filePath)
            recorder?.prepare();
            recorder?.start()

            state = RecordingState.RUNNING

            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            val intent = Intent("voice_recording_update").apply {
                putExtra("voice_recording_status", state.value)
                putExtra("voice_recording_message", getString(R.string.recording_started))
            }
            localBroadcastManager.sendBroadcast(intent)

            // This is reached only when start() succeeded. After an exception, no entry is saved,
            // no timer runs, and the service stops itself, so onDestroy reports the recording as
            // stopped.
            if (recorder != null) {
                saveRecordingEntry(recordingId, this)
                val startTime = System.currentTimeMillis()
                timer = Timer()

                // Ticks begin immediately and repeat every 100 ms. Each tick rebuilds the
                // notification and sends a broadcast.
                timer?.schedule(RecordingTimerTask(startTime, recorder!!, this), 0, 100)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            stopSelf()
        }
        return START_NOT_STICKY
    }

    class RecordingTimerTask(
        private val startTime: Long,
        private val recorder: MediaRecorder,
        private val service: AudioRecordingService
    ) : TimerTask() {
        override fun run() {
            // The service's lock keeps onDestroy from releasing the recorder during a tick. Once
            // the service has released it, a tick neither reads it nor posts the notification.
            synchronized(service) {
                if (service.recorder == null) return
                // Worked example: 3725 seconds elapsed gives "01:02:05".
                val time = (System.currentTimeMillis() - startTime) / 1000
                val formattedTime = String.format("%02d:%02d:%02d", time / 3600 % 60, time / 60 % 60, time % 60)
                val localBroadcastManager = LocalBroadcastManager.getInstance(service)
                val intent = Intent("voice_recording_update").apply {
                    putExtra("voice_recording_time", formattedTime)
                    putExtra("voice_recording_amplitude", recorder.maxAmplitude)
                    putExtra("voice_recording_status", service.state.value)
                }
                localBroadcastManager.sendBroadcast(intent)

                val notification = service.buildNotification(formattedTime)
                val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(service.notificationId, notification)
            }
        }
    }

    /**
     * value is the number carried in broadcasts: 0 while running, 1 once stopped.
     */
    enum class RecordingState(val value: Int) {
        RUNNING(0),
        STOPPED(1)
    }

}
