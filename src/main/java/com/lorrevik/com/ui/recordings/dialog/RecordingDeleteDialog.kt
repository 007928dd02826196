/*
 * Shows a confirm dialog for deleting one recording whose id comes from navigation arguments. Once
 * the activity exists it gets a CallViewModel, observes the matching call through
 * RecordingDeleteObserver, and wires the Cancel and Delete buttons. Delete branches on the call's
 * type: call recordings and events go through an enqueued server request whose callback gets
 * DeleteCallAction, while voice recordings are removed through the repository cache with
 * DeleteRecordingAction. Both paths read callModel and viewModel, so Delete does nothing until
 * both are set.
 */
package com.lorrevik.com.ui.recordings.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.resources.ViewIds
import app.api.callback.DeleteCallCallback
import app.calls.di.createViewModelFactory
import app.platform.RecordingFiles
import app.network.interceptor.ApiService
import app.calls.viewmodel.DeleteCallAction
import app.calls.viewmodel.DeleteRecordingAction
import app.calls.viewmodel.NoOpAction
import app.ui.recordings.actions.RecordingDeleteDialogArgs
import app.ui.recordings.actions.RecordingDeleteObserver
import app.call.viewmodel.CallViewModel
import com.lorrevik.com.R
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

class RecordingDeleteDialog : DialogFragment() {


    /**
     * Lazily reads the dialog's navigation arguments; only callId is used here.
     */
    private val navArgs by navArgs<RecordingDeleteDialogArgs>()

    var viewModel: CallViewModel? = null
    /**
     * This class never assigns it; RecordingDeleteObserver is handed the dialog, and the Delete
     * click checks this field before acting.
     */
    var callModel: CallModel? = null

    lateinit var mContext: MainActivity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the dialog is hosted by any activity other than MainActivity; the
        // activity is later passed to the view model factory.
        mContext = activity as MainActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recording_delete_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val callId = navArgs.callId
        // A null or empty id, for example "", triggers dismiss().
        if (callId.isNullOrEmpty()) {
            dismiss()
        }

        ViewModelProvider(this,
                createViewModelFactory(mContext))
                .get(CallViewModel::class.java)
                .also { v ->
                    viewModel = v
                    // Observation is tied to viewLifecycleOwner, so updates stop when the dialog's
                    // view is destroyed; if getCallById returns null, nothing is observed.
                    v.getCallById(callId)?.observe(viewLifecycleOwner, RecordingDeleteObserver(this))
                }

        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            dismiss()
        }


        requireView().findViewById<TextView>(ViewIds.tvDelete).setOnClickListener {

            // While callModel is null, the click does nothing and the dialog stays open.
            callModel?.let { callModel ->

                viewModel?.let { viewModel ->

                    val repository = viewModel.repository
                    // A callType that matches none of the three values deletes nothing, but the
                    // dialog still closes.
                    when(callModel.callType) {
                        RecordingFiles.RecordingType.CallRecording.value,
                        RecordingFiles.RecordingType.Events.value -> {
                            val onSuccess = DeleteCallAction(repository, callModel)
                            val onError = NoOpAction
                            // The server call is authorised with the stored session token
                            val params = HashMap<String, String>()
                            params["token"] = SharePrefUtil.getString("session_token")
                            val id = callModel.id
                            // The request runs asynchronously, so the dialog is dismissed before
                            // the result arrives and only the callback sees the outcome.
                            ApiService.create(false).deleteCall(id, params)
                                    .enqueue(DeleteCallCallback(onError, onSuccess))
                        }
                        RecordingFiles.RecordingType.VoiceRecording.value -> {
                            repository.cache.deleteCallFromDatabase(
                                    callModel, DeleteRecordingAction(repository, callModel))
                        }
                    }
                }

                // Runs whenever callModel is set, even when viewModel is null.
                dismiss()
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
