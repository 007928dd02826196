/*
 * Shows the running voice memo's progress and lets the user end it. A receiver registered only
 * while the dialog is started writes each "voice_recording_update" broadcast's text into the
 * duration label. The close button stops AudioRecordingService and then dismisses the dialog.
 */
package com.lorrevik.com.ui.recordings.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorrevik.com.R
import com.lorrevik.com.services.AudioRecordingService

/**
 * The running voice memo: shows the elapsed time from AudioRecordingService's "voice_recording_update"
 * broadcasts; the stop button stops the service, which stores the memo, and closes the dialog.
 */
class MemoRecordingDialogFragment : DialogFragment() {

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Prefers the time extra, falls back to the message extra, and ignores a broadcast
            // carrying neither; view is null once the view is destroyed, so a late broadcast
            // changes nothing.
            val time = intent.getStringExtra("voice_recording_time") ?: intent.getStringExtra("voice_recording_message") ?: return
            view?.findViewById<TextView>(R.id.tvMemoRecordingDuration)?.text = time
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_memo_recording_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The service is stopped before dismiss, while requireContext still returns a context.
        view.findViewById<View>(R.id.imMemoRecordingClose).setOnClickListener {
            requireContext().stopService(Intent(requireContext(), AudioRecordingService::class.java))
            dismiss()
        }
    }

    /**
     * Paired with the unregister in onStop, so the receiver is registered exactly while started
     * and a stopped dialog gets no updates.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, IntentFilter("voice_recording_update"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver)
        super.onStop()
    }
}
