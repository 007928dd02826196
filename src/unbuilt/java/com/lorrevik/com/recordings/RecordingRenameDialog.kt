/*
 * Shows a dialog that sets the user label of one recorded call, chosen by the callId navigation
 * argument. While the user types, a text watcher keeps a "length / 140" counter beside the input.
 * As in the delete dialog, it builds a CallRepository over CallService and a database-backed local
 * cache, gets a RecordingViewModel, and keeps the observed recording in a field. On Save, a
 * non-empty label is written into that CallModel and passed to the view model's update, then the
 * dialog closes. Cancel only closes it.
 */
package com.lorrevik.com.recordings

import app.feature.calls.viewmodel.RecordingViewModel
import app.feature.calls.viewmodel.RecordingViewModelFactory
import app.feature.calls.remote.CallService
import app.feature.calls.repository.CallRepository
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

class RecordingRenameDialog : DialogFragment() {

    private val argsDelegate = NavArgsLazy(RecordingRenameDialogArgs::class, FragmentArgumentsGetter(this))

    private var viewModel: RecordingViewModel? = null
    private var recording: CallModel? = null

    private lateinit var mContext: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recording_rename, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = getActivity() as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Seeds the counter from the text already in the field, so an empty field shows "0 / 140";
        // the limit is only displayed here, not enforced.
        view.findViewById<TextView>(R.id.tvRecordingLetterCount).text = "${view.findViewById<EditText>(R.id.etRecordingRename).text.toString().length} / 140"

        // Подсчет символов в описании
        view.findViewById<EditText>(R.id.etRecordingRename).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // When s is null the template prints "null / 140"; typing "abc" shows "3 / 140".
                view.findViewById<TextView>(R.id.tvRecordingLetterCount).text = "${s?.length} / 140"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (argsDelegate.value.callId.isNullOrEmpty()) {
            dismiss()
        }
        val repository = CallRepository(CallService(), CallLocalCash(AppDatabase.getInstance(mContext).callDao(), Executors.newSingleThreadExecutor()))
        viewModel = ViewModelProviders.of(this, RecordingViewModelFactory(repository)).get(RecordingViewModel::class.java)

        // Null emissions are skipped, so an earlier non-null recording stays in place.
        viewModel?.getRecording(argsDelegate.value.callId)?.observe(viewLifecycleOwner, Observer {
            it?.let {
                recording = it
            }
        })

        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(ButtonClickListener(1, this))
    }

    /**
     * Here 0 is Save and 1 is Cancel, the reverse of the delete dialog's numbering.
     */
    class ButtonClickListener(private val id: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(id) {
                0 -> {
                    (owner as RecordingRenameDialog).recording?.let {
                        // After the first cast, owner is smart-cast, so requireView() needs no
                        // further cast.
                        val label = owner.requireView().findViewById<EditText>(R.id.etRecordingRename).text.toString()
                        // An empty label leaves the dialog open with nothing saved; a label of
                        // only spaces still passes this check.
                        if (label.isNotEmpty()) {
                            // The stored CallModel is changed in place before update receives it.
                            it.userLabel = label
                            (owner as RecordingRenameDialog).viewModel?.update(it)
                            (owner as RecordingRenameDialog).dismiss()
                        }
                    }
                }
                1 -> {
                    (owner as RecordingRenameDialog).dismiss()
                }
            }
        }
    }

    class FragmentArgumentsGetter(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle {
            return fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
    }

}
