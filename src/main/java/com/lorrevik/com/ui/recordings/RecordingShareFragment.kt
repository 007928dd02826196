/*
 * Shows share options for one recording, identified by the callId navigation argument. onCreate
 * captures the host MainActivity, and onActivityCreated uses it to build a CallViewModel, then
 * observes the call by id and sets up the buttons each time a non-null call arrives. Voice
 * recordings can only be shared as a local audio file, while other types also get a public-URL
 * button handled by ShareRecordingClickListener.
 */
package com.lorrevik.com.ui.recordings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.paywall.BaseFragment
import app.calls.di.createViewModelFactory
import android.widget.Button
import app.recording.list.RecordingShareFragmentArgs
import app.recording.list.ShareRecordingClickListener
import app.platform.RecordingFiles
import app.platform.RecordingFiles.RecordingType
import app.call.viewmodel.CallViewModel
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.main.MainActivity

class RecordingShareFragment : BaseFragment() {

    /**
     * Read lazily from the fragment arguments on first access.
     */
    val navArgs: RecordingShareFragmentArgs by navArgs()
    private var viewModel: CallViewModel? = null
    private lateinit var mContext: MainActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Leanplum.advanceTo("screen_share_recording")
        // A blank callId sends the user back up the navigation stack.
        if (navArgs.callId.isBlank()) {
            findNavController().navigateUp()
        }

        // Depends on mContext, so it must run after onCreate, and is scoped to this fragment.
        viewModel = ViewModelProvider(this, createViewModelFactory(mContext)).get(
            CallViewModel::class.java
        )

        // Null emissions are ignored; each non-null emission runs setupShareButtons again,
        // replacing both click listeners.
        viewModel?.getCallById(navArgs.callId)?.observe(viewLifecycleOwner, Observer { callModel ->
            callModel?.let {
                setupShareButtons(it)
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not MainActivity.
        this@RecordingShareFragment.mContext = (activity as MainActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recording_share, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    private fun setupShareButtons(callModel: CallModel) {
        val btnSharePublicUrl = requireView().findViewById<Button>(R.id.btnSharePublicUrl)
        val btnShareAudioFile = requireView().findViewById<Button>(R.id.btnShareAudioFile)
        // callType stores a RecordingType's value, so it is compared against .value rather than
        // the enum itself.
        if (callModel.callType == RecordingType.VoiceRecording.value)
            btnSharePublicUrl.visibility = View.GONE
        else {
            btnSharePublicUrl.visibility = View.VISIBLE
            btnSharePublicUrl.setOnClickListener(
                ShareRecordingClickListener(this, callModel)
            )
        }
        btnShareAudioFile.setOnClickListener { shareAudioFile(callModel) }
    }

    // Shares the local audio file of the recording, if it exists
    fun shareAudioFile(callModel: CallModel) {
        // Does nothing if the fragment has no context or the file is missing.
        context?.let { context ->
            val file = RecordingFiles().getFile(callModel, RecordingType.fromValue(callModel.callType), context)
            if (file.exists()) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(context, "com.lorrevik.com.provider", file)
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "audio/*"
                // An untitled chooser lets the user pick any app that accepts an audio stream.
                context.startActivity(Intent.createChooser(intent, null))
            }
        }
    }

}
