/*
 * Shows a confirmation dialog that deletes one recorded call, chosen by the callId navigation
 * argument. It builds a CallRepository from CallService and a CallLocalCash backed by the app
 * database, then gets a RecordingViewModel through RecordingViewModelFactory. It observes that
 * call's recording and keeps the latest value in a field. Both buttons use one listener class
 * keyed by an integer: 0 closes the dialog, and 1 passes the stored recording to the view model's
 * delete and then closes. Navigation arguments are read lazily from the fragment's Bundle, so they
 * must be set before onActivityCreated first reads them.
 */
package com.lorrevik.com.recordings

import app.feature.calls.viewmodel.RecordingViewModel
import app.feature.calls.viewmodel.RecordingViewModelFactory
import app.feature.calls.remote.CallService
import app.feature.calls.repository.CallRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavArgsLazy
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.main.MainActivity
import java.util.concurrent.Executors

class RecordingDeleteDialog : DialogFragment() {

    /**
     * The value is first built in onActivityCreated, and FragmentArgumentsGetter throws
     * IllegalStateException if the fragment has no arguments Bundle.
     */
    private val argsDelegate = NavArgsLazy(RecordingDeleteDialogArgs::class, FragmentArgumentsGetter(this))

    private var viewModel: RecordingViewModel? = null
    private var recording: CallModel? = null

    private lateinit var mContext: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recording_delete_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if any activity other than MainActivity hosts the
        // dialog; mContext later opens AppDatabase.
        mContext = getActivity() as MainActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (argsDelegate.value.callId.isNullOrEmpty()) {
            dismiss()
        }
        val repository = CallRepository(CallService(), CallLocalCash(AppDatabase.getInstance(mContext).callDao(), Executors.newSingleThreadExecutor()))
        viewModel = ViewModelProviders.of(this, RecordingViewModelFactory(repository)).get(RecordingViewModel::class.java)

        // Each emission overwrites recording, null included, so Delete does nothing until a
        // non-null value is stored; the observer stops with the view's lifecycle.
        viewModel?.getRecording(argsDelegate.value.callId)?.observe(viewLifecycleOwner, Observer {
            recording = it
        })

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * An id of 0 dismisses and 1 deletes; any other id does nothing, and owner must be a
     * RecordingDeleteDialog or the cast throws.
     */
    class ButtonClickListener(private val id: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(id) {
                0 -> {
                    (owner as RecordingDeleteDialog).dismiss()
                }
                1 -> {
                    (owner as RecordingDeleteDialog).recording?.let {
                        (owner as RecordingDeleteDialog).viewModel?.delete(it)
                        (owner as RecordingDeleteDialog).dismiss()
                    }
                }
            }
        }
    }

    /**
     * Hands NavArgsLazy the fragment's arguments Bundle when the args value is first read.
     */
    class FragmentArgumentsGetter(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle {
            return fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
    }

}
