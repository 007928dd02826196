package com.lorrevik.com.ui.recordings.dialog

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.api.callback.FreeLimitCallback
import app.calls.di.provideCallLocalCash
import app.extensions.navigateTo
import app.network.interceptor.ApiService
import app.paywall2.HoustonPaywall
import app.platform.PermissionUtil
import app.ui.recordings.actions.MemoNavigationFromDeleteRunnable
import app.ui.recordings.actions.RecordLimitResultHandler
import app.ui.recordings.actions.RunOnUiThreadAction
import com.lorrevik.com.R
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * The bottom bar's record dialog. "Record a call" checks the free recordings limit with the backend
 * (at the limit the intermediate screen opens), then leads to the dial step (RecordingTutorialDialog).
 * "Record a memo" brings the memo list up to date, starts AudioRecordingService and opens the memo
 * dialog; it needs the microphone and storage permissions.
 */
class RecordDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.imCall).setOnClickListener { checkRecordingsLimit() }
        view.findViewById<View>(R.id.btnVoiceRecord).setOnClickListener(MemoButtonHandler(this))
    }

    private fun checkRecordingsLimit() {
        if (!HoustonPaywall().isFeatureEnabled(HoustonPaywall.HoustonType.RecordingsLimit)) {
            startCall()
            return
        }
        view?.findViewById<ProgressBar>(R.id.pbRecordingsLimit)?.visibility = View.VISIBLE
        val params = hashMapOf("token" to SharePrefUtil.getString("session_token"))
        val onResult = RecordLimitResultHandler(this)
        ApiService.create(false).getRecordings("", params).enqueue(FreeLimitCallback { onResult(it == true) })
    }

    /** The dial step: RecordingTutorialDialog calls the access number. */
    fun startCall() {
        navigateTo(R.id.action_recordDialogFragment_to_recordingTutorialDialog)
    }

    /** Takes this dialog off the back stack, so the memo dialog opens over home. */
    fun onViewDestroyed() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == memoPermissionRequestCode && PermissionUtil.hasRecordAudioPermission(requireContext())) {
            view?.findViewById<ProgressBar>(R.id.pbRecordingsLimit)?.visibility = View.VISIBLE
            provideCallLocalCash(requireContext()).syncMemoRecordings(requireContext(), SyncFinishedAction(this))
        }
    }

    /** The memo button: with the permissions, syncs the memo list and then starts the recording. */
    class MemoButtonHandler(val fragment: RecordDialogFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val context = fragment.requireContext()
            if (PermissionUtil.hasRecordAudioPermission(context)) {
                fragment.view?.findViewById<ProgressBar>(R.id.pbRecordingsLimit)?.visibility = View.VISIBLE
                provideCallLocalCash(context).syncMemoRecordings(context, RunOnUiThreadAction(this))
            } else {
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    memoPermissionRequestCode
                )
            }
        }
    }

    /** Runs when the memo sync started after the permission request ends (on the sync's thread). */
    class SyncFinishedAction(val fragment: RecordDialogFragment) : () -> Unit {
        override fun invoke() {
            fragment.activity?.runOnUiThread(MemoNavigationFromDeleteRunnable(this))
        }
    }

    companion object {
        const val memoPermissionRequestCode = 19

        @JvmStatic
        fun requireMainActivity(fragment: RecordDialogFragment): MainActivity = fragment.requireActivity() as MainActivity
    }
}
