/*
 * Shows one call's transcription in a list and lets the user search, edit and save it.
 * onActivityCreated builds the chain of local cache, repository and view model, observes the call,
 * binds it through bindCall, and wires the edit, save and search controls to the adapter. The
 * transcription comes first from a JSON copy kept in shared preferences under the call id, and
 * otherwise from the network. A local broadcast receiver, live between onStart and onStop, reloads
 * it when a background job reports this call finished. Small callback classes passed to the
 * response handlers hide the progress layout and store and show the results.
 */
package com.lorrevik.com.transcription

import app.shared.core.api.TranscriptionApiFactory
import app.shared.core.base.BaseFragment
import app.shared.core.language.LanguagePrefs
import app.shared.core.remote.ListResponseHandler
import app.shared.core.remote.ResponseHandler
import app.shared.core.remote.TranscriptionRemote
import app.shared.core.repository.TranscriptionRepository
import app.shared.core.transcription.TranscriptionAdapter
import app.shared.core.viewmodel.TranscriptionViewModel
import app.shared.core.viewmodel.TranscriptionViewModelFactory
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.data.response.TranscriptionResponse
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.lang.reflect.Type
import java.util.concurrent.Executors

class TranscriptionFragment : BaseFragment() {


    /**
     * Null until onActivityCreated creates it, so every use goes through a safe call.
     */
    private var viewModel: TranscriptionViewModel? = null
    /**
     * The call id from the navigation arguments, read by the observer, the receiver and the reload
     * path.
     */
    private val args: TranscriptionFragmentArgs by navArgs()
    /**
     * Set in onCreate by casting the activity, so the host must be MainActivity or the cast fails.
     */
    private lateinit var mContext: MainActivity
    /**
     * Null until bindCall runs, so edit, save and search taps that come earlier do nothing to the
     * list.
     */
    private var adapter: TranscriptionAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transcription, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as MainActivity
    }

    /**
     * All wiring happens here because it needs requireView, which only works once onCreateView has
     * returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val callId = args.callId

        //Local Db
        val dao = AppDatabase.getInstance(mContext).callDao()

        // The local cache gets its own single-thread executor, so work submitted to it runs one
        // task at a time in submission order.
        val iDoInBackground = CallLocalCash(
            dao,
            Executors.newSingleThreadExecutor()
        )

        //Coordinator of remote and local
        val transcriptionRepository = TranscriptionRepository(
            TranscriptionRemote(), iDoInBackground
        )

        // The factory is needed because the view model takes the repository as a constructor
        // argument, and the provider keeps one instance per fragment.
        viewModel =
            ViewModelProvider(
                this,
                TranscriptionViewModelFactory(transcriptionRepository)
            )[TranscriptionViewModel::class.java]

        // A null emission means the call is not stored locally yet, so fetchCall asks the
        // repository for it, and the later non-null emission binds it. Each non-null emission
        // rebinds and creates a fresh adapter. Using viewLifecycleOwner stops updates once the
        // view is destroyed.
        viewModel?.observeCall(callId)?.observe(
            viewLifecycleOwner,
            object : Observer<CallModel> {
                override fun onChanged(callModel: CallModel?) {
                    if (callModel == null) {
                        viewModel?.fetchCall(args.callId)
                    } else {
                        bindCall(this@TranscriptionFragment, callModel)
                    }
                }
            })

        requireView().findViewById<LinearLayout>(R.id.llEditRoot)
            .setOnClickListener(
                View.OnClickListener {

                    // When the adapter is null, transcriptions reads as null and counts as empty,
                    // so edit mode is refused until there is something to edit.
                    if (adapter?.transcriptions.isNullOrEmpty()) {
                        return@OnClickListener
                    }

                    // The whole list is redrawn so every row switches to its editable form, and
                    // then the Edit control is swapped for Save.
                    adapter?.editable = true
                    adapter?.notifyDataSetChanged()

                    requireView().findViewById<LinearLayout>(R.id.llEditRoot).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llSaveRoot).visibility = View.VISIBLE
                })

        // Leaving edit mode and hiding the keyboard happen before any request, so the list returns
        // to read-only even when nothing is sent.
        requireView().findViewById<LinearLayout>(R.id.llSaveRoot).setOnClickListener(View.OnClickListener {
            adapter?.editable = false
            adapter?.notifyDataSetChanged()

            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)


            requireView().findViewById<LinearLayout>(R.id.llEditRoot).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llSaveRoot).visibility = View.GONE

            // Shadows the field with a non-null local so the rest of the handler needs no safe
            // calls.
            val adapter = adapter ?: return@OnClickListener
            val transcriptionId = adapter.transcriptionId

            view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(R.id.tvProgressTitle)?.text =
                ""

            val languageCode = LanguagePrefs().current().code

            val list = adapter.transcriptions
            // Index 0 is the failure hider and 1 the success hider, and both hide the progress
            // layout.
            val hideProgressFail = ProgressHideAction(0, this@TranscriptionFragment)
            val hideProgressSuccess = ProgressHideAction(1, this@TranscriptionFragment)

            // Only a non-empty list is sent. It goes under the adapter's transcriptionId with the
            // session token and current language code.
            if (list.isNotEmpty()) {
                TranscriptionApiFactory.create(false)
                    .saveTranscription(transcriptionId, params = hashMapOf(
                        "token" to SharePrefUtil.getString("session_token"),
                        "lang" to languageCode
                    ), list)
                    .enqueue(
                        ListResponseHandler(
                            hiderSuccess = hideProgressSuccess,
                            hiderFail = hideProgressFail
                        )
                    )
            }
        })

        // Each text change replaces the adapter's filter and redraws the whole list. Returning
        // true on submit tells the SearchView the event is handled.
        requireView().findViewById<SearchView>(R.id.svTranscription).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                if (newText != null) {
                    adapter?.filter = newText
                    adapter?.notifyDataSetChanged()
                }

                return true
            }

        })

    }

    //Local Receiver For Background Process
    private val transcriptionFilter = IntentFilter("recording_transcription_finished")
    /**
     * The action string in the filter must match the one the background sender broadcasts. Intents
     * without a call_id, or for another call, are ignored, so only this screen's call triggers a
     * reload.
     */
    private var transcriptionReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || !intent.hasExtra("call_id")) {
                return
            }
            val callId = intent.getStringExtra("call_id")
            if (args.callId != callId) {
                return
            }
            loadTranscription(callId.toString())
        }
    }

    /**
     * The receiver is registered only while the fragment is started, so broadcasts sent while it
     * is stopped are missed.
     */
    override fun onStart() {
        super.onStart()
        if (transcriptionReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(
                (transcriptionReceiver as BroadcastReceiver),
                transcriptionFilter
            )

        }
    }

    override fun onStop() {
        super.onStop()
        if (transcriptionReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
                (transcriptionReceiver as BroadcastReceiver)
            )
        }
    }

    companion object {
        /**
         * Shows the title and creation date, then attaches a new adapter. A stored JSON copy under
         * the call's id is used when present, and otherwise the transcription is fetched from the
         * network.
         */
        fun bindCall(fragment: TranscriptionFragment, model: CallModel) {

            fragment.requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tvTitle).text = model.userLabel

            fragment.requireView().findViewById<TextView>(R.id.tvDateCreated).visibility =
                View.VISIBLE

            fragment.requireView().findViewById<TextView>(R.id.tvDateCreated).text = model.created

            fragment.adapter = TranscriptionAdapter(fragment.mContext)
            fragment.requireView().findViewById<RecyclerView>(R.id.recTranscription).layoutManager =
                LinearLayoutManager(fragment.mContext)
            fragment.requireView().findViewById<RecyclerView>(R.id.recTranscription).adapter =
                fragment.adapter


            val local = SharePrefUtil.getString(model.id)

            // A missing or empty stored string counts as not cached and leads to a network load.
            if (local.isNullOrEmpty()) {
                fragment.loadTranscription(model.id)
            } else {
                // The TypeToken supplies the full type that Gson needs to build a DataResponse
                // from the stored JSON.
                val type: Type = object : TypeToken<TranscriptionResponse.DataResponse>() {}.type


                val e = Gson().fromJson<TranscriptionResponse.DataResponse>(
                    local,
                    type
                )

                // A stored object whose transcription is null leaves the adapter empty.
                if (e.transcription != null) {
                    fragment.adapter?.load(fetchedData = e)
                }
            }
        }
    }


    /**
     * Called from bindCall and from the receiver. It shows the progress layout with the
     * transcribing title, sends the token and language, and routes success to ResponseCallback and
     * failure to ProgressHideCallback. View lookups use view?. so a missing view is skipped.
     */
    fun loadTranscription(callId: String) {
        view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility =
            View.VISIBLE
        view?.findViewById<TextView>(R.id.tvProgressTitle)?.text =
            getString(R.string.transcribing)

        val languageCode = LanguagePrefs().current().code

        val responseCallback = ResponseCallback(callId)
        val hideProgress = ProgressHideCallback()

        // The map allows null values, so a missing session token is passed on as null.
        val params: MutableMap<String, String?> = HashMap()
        params["token"] = SharePrefUtil.getString("session_token")
        params["lang"] = languageCode

        TranscriptionApiFactory.create(false)
            .fetchTranscription(
                callId,
                params = params
            )
            .enqueue(
                ResponseHandler(
                    hiderFail = hideProgress,
                    responseCallback = responseCallback
                )
            )
    }

    /**
     * Hides the progress layout. It stores the response under the same key that bindCall reads, so
     * call "42" is saved under "42" and later binds skip the network. An empty transcription is
     * neither stored nor shown, so the next bind tries the network again.
     */
    private inner class ResponseCallback(val callId : String) : (TranscriptionResponse.DataResponse) -> Unit{
        override fun invoke(it: TranscriptionResponse.DataResponse) {
            view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility =
                View.GONE


            if (!it.transcription.isNullOrEmpty()) {
                SharePrefUtil.setString(callId, Gson().toJson(it))
                adapter?.load(fetchedData = it)
            }
        }
    }

    /**
     * Failure path for loadTranscription, which only hides the progress layout.
     */
    private inner class ProgressHideCallback : () -> Unit{
        override fun invoke() {
            view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility =
                View.GONE
        }
    }

    /**
     * Not an inner class, so it holds the fragment explicitly. Indexes 0 and 1 both hide the
     * progress layout, and any other index does nothing.
     */
    private class ProgressHideAction(val index:Int, val fragment: TranscriptionFragment) : () -> Unit{
        override fun invoke() {

            when(index){
                0 -> {
                    fragment.view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility = View.GONE
                }

                1 -> {
                    fragment.view?.findViewById<LinearLayout>(R.id.pbTranscription)?.visibility = View.GONE
                }
            }
        }
    }

}
