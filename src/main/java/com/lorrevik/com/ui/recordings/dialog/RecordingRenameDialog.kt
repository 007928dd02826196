/*
 * Shows a dialog for renaming one recording, identified by callId from navigation arguments. When
 * the view is created, a character counter under the text field is filled in and then updated on
 * every edit. Once the activity exists, the dialog gets a CallViewModel, observes the call through
 * RecordingRenameObserver, and wires Save and Cancel. Save sends a non-empty label to the server
 * for call recordings and events, through EditRecordingCallback with UpdateCallAction. For voice
 * recordings it hands the label to the repository cache with SetUserLabelAction. Both paths need
 * callModel and viewModel to be set.
 */
package com.lorrevik.com.ui.recordings.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.resources.ViewIds
import app.api.callback.EditRecordingCallback
import app.calls.di.createViewModelFactory
import app.platform.RecordingFiles
import app.network.interceptor.ApiService
import app.calls.viewmodel.IgnoreStringAction
import app.calls.viewmodel.NoOpCompletion
import app.calls.viewmodel.SetUserLabelAction
import app.calls.viewmodel.UpdateCallAction
import app.ui.recordings.actions.RecordingRenameDialogArgs
import app.ui.recordings.actions.RecordingRenameObserver
import app.call.viewmodel.CallViewModel
import com.lorrevik.com.R
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.request.CallLabelRequest
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

class RecordingRenameDialog : DialogFragment() {


    private val navArgs by navArgs<RecordingRenameDialogArgs>()

    var viewModel: CallViewModel? = null
    /**
     * This class never assigns it; RecordingRenameObserver is handed the dialog, and Save does
     * nothing while this is null.
     */
    var callModel: CallModel? = null

    lateinit var mContext: MainActivity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the dialog is hosted by any activity other than MainActivity; the
        // activity feeds the view model factory.
        mContext = activity as MainActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recording_rename, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Fills the counter before any typing, so an empty field shows "0 / 140"; the 140 is fixed
        // text.
        requireView().findViewById<TextView>(ViewIds.tvRecordingLetterCount).text =
                (requireView().findViewById<EditText>(ViewIds.etRecordingRename).text.length.toString() + " / 140")


        requireView().findViewById<EditText>(ViewIds.etRecordingRename).addTextChangedListener (object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                        // Reads the length of the edited text after each change, so typing "abc"
                        // shows "3 / 140".
                        requireView().findViewById<TextView>(ViewIds.tvRecordingLetterCount).text =  "${s?.length} / 140"
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val callId = navArgs.callId
        // A null or empty id closes the dialog, and the return skips the view model and button
        // setup.
        if (callId.isNullOrEmpty()) {
            dismiss()
            return
        }

        ViewModelProvider(this,
                createViewModelFactory(mContext))
                .get(CallViewModel::class.java)
                .also { v ->
                    viewModel = v
                    // Bound to viewLifecycleOwner, so observing stops with the dialog's view; if
                    // getCallById returns null, nothing is observed.
                    v.getCallById(callId)?.observe(viewLifecycleOwner, RecordingRenameObserver(this))
                }

        requireView().findViewById<TextView>(ViewIds.tvSave).setOnClickListener {

            callModel?.let { callModel ->

                val newLabel =
                        requireView().findViewById<EditText>(ViewIds.etRecordingRename).text.toString()

                // An empty label is ignored and the dialog stays open, so the user can keep
                // editing.
                if (newLabel.isNotEmpty()) {

                    viewModel?.let { viewModel ->

                        val repository = viewModel.repository
                        // A callType that matches none of the branches changes nothing but still
                        // dismisses the dialog.
                        when(callModel.callType) {
                            RecordingFiles.RecordingType.CallRecording.value,
                            RecordingFiles.RecordingType.Events.value -> {

                                // The label is set on the in-memory model before the request, so
                                // the same model, already renamed, goes to EditRecordingCallback.
                                callModel.userLabel = newLabel
                                val onSuccess = UpdateCallAction(repository)
                                val onError = IgnoreStringAction
                                val userLabel = callModel.userLabel
                                if (userLabel != null) {
                                    // The server call is authorised with the stored session token
                                    val params = HashMap<String, String>()
                                    params["token"] = SharePrefUtil.getString("session_token")
                                    val id = callModel.id
                                    val request = CallLabelRequest(userLabel)
                                    // The request is enqueued asynchronously; the dialog closes
                                    // before the server answers.
                                    ApiService.create(false).updateCallLabel(id, params, request)
                                            .enqueue(EditRecordingCallback(callModel, onSuccess, onError))
                                }
                            }
                            RecordingFiles.RecordingType.VoiceRecording.value -> {
                                // Voice recordings skip the server: the cache gets the model, the
                                // new label, an action to apply it and NoOpCompletion.
                                repository.cache.editVoiceRecordingLabel(
                                        callModel, newLabel, SetUserLabelAction(repository, callModel, newLabel), NoOpCompletion)
                            }
                        }
                    }

                    // Runs after either branch, and also when viewModel is null, as long as the
                    // label is non-empty.
                    dismiss()
                }
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
