/*
 * Shows one call's transcription and lets the user search, edit, save and share it. The fragment
 * observes the call from CallViewModel by id, then fills the title, the creation date and a
 * RecyclerView adapter. When the stored call has no transcription, it asks the server for one.
 * Save uploads the adapter's edited segments. A local broadcast receiver, active between onResume
 * and onPause, reloads the transcription when a finished broadcast names the same call. Successful
 * non-empty responses are stored on currentCall and passed to updateCall, and each user action is
 * tracked with Leanplum.
 */
package com.lorrevik.com.ui.transcription

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.callback.ShareRecordingCallback
import app.api.callback.TranscriptionCompletedCallback
import app.api.callback.TranscriptionPollCallback
import app.paywall.BaseFragment
import app.calls.di.createViewModelFactory
import app.network.interceptor.ApiService
import app.resources.ViewIds
import app.platform.LanguagePreferences
import app.transcription.view.HideProgressAction
import app.transcription.view.ShareTranscriptionAction
import app.transcription.view.TranscriptionAdapter
import app.transcription.view.TranscriptionFragmentArgs
import app.call.viewmodel.CallViewModel
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.TranscriptionModel
import com.lorrevik.com.data.response.TranscriptionResponse
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.TimeZone

class TranscriptionFragment : BaseFragment() {
    /**
     * Resolved lazily from the fragment's arguments through ArgumentsProvider, so the first read
     * throws if the arguments are null.
     */
    private val args: TranscriptionFragmentArgs by NavArgsLazy(TranscriptionFragmentArgs::class, ArgumentsProvider(this))

    /**
     * The filter matches only the action; onReceive also checks that the broadcast's call_id
     * equals the id this screen shows.
     */
    private val intentFilter = IntentFilter("recording_transcription_finished")
    private lateinit var mainActivity: MainActivity
    private var callViewModel: CallViewModel? = null

    /**
     * Set by the observer once a non-null call arrives; the save, share and load callbacks skip
     * their work while it is still null.
     */
    internal var currentCall: CallModel? = null
    internal var adapter: TranscriptionAdapter? = null

    /**
     * Ignores intents without a call_id and intents for other calls, so only this screen's call is
     * reloaded.
     */
    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.hasExtra("call_id")) {
                    val callId = it.getStringExtra("call_id")
                    if (args.transcriptionCallId == callId) {
                        loadTranscription(callId)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if another activity hosts the fragment; mainActivity serves as the
        // context for the view model factory, the adapter, the layout manager and
        // LocalBroadcastManager.
        mainActivity = activity as MainActivity
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Leanplum.advanceTo("screen_recording_transcription")
        args.transcriptionCallId?.length

        callViewModel = ViewModelProvider(this, createViewModelFactory(mainActivity)).get(CallViewModel::class.java)

        // The observer is tied to viewLifecycleOwner. A null call only asks the view model to
        // fetch recordings for the id, and the screen stays unfilled until a non-null call is
        // emitted.
        callViewModel?.getCallById(args.transcriptionCallId)?.observe(viewLifecycleOwner) {
            if (it == null) {
                callViewModel?.fetchCallRecordings(args.transcriptionCallId)
            } else {
                currentCall = it

                requireView().findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvTitle).text = it.userLabel
                requireView().findViewById<TextView>(ViewIds.tvDateCreated).visibility = View.VISIBLE

                // Server dates are UTC; the compact format is tried before the placeholder
                val dateString = it.created
                // created is parsed as UTC, first with this pattern and then with the compact one.
                // Display uses the device's default zone, because displayFormat has no zone set.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val displayFormat = SimpleDateFormat("d MMM yyyy 'at' HH:mm")
                val fallbackFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss")
                // If both patterns throw ParseException, the fixed text is shown instead of a
                // date.
                requireView().findViewById<TextView>(ViewIds.tvDateCreated).text = try {
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    displayFormat.format(dateFormat.parse(dateString))
                } catch (e: ParseException) {
                    try {
                        fallbackFormat.timeZone = TimeZone.getTimeZone("UTC")
                        displayFormat.format(fallbackFormat.parse(dateString))
                    } catch (e: ParseException) {
                        "00 Jan 1984 at 00:00"
                    }
                }

                // Each non-null emission builds a new adapter, which resets editing and search
                // state; the edit, save and search handlers reach the current adapter through the
                // field.
                adapter = TranscriptionAdapter(mainActivity)
                val linearLayoutMgr = LinearLayoutManager(mainActivity)
                requireView().findViewById<RecyclerView>(ViewIds.recTranscription).layoutManager = linearLayoutMgr
                requireView().findViewById<RecyclerView>(ViewIds.recTranscription).adapter = adapter

                // A call without a stored transcription triggers a server request; otherwise the
                // stored data goes straight to the adapter.
                if (it.transcription == null) {
                    loadTranscription(it.id)
                } else {
                    it.transcription?.data?.let { transcription ->
                        adapter?.updateTranscription(transcription)
                    }
                }
            }
        }

        // Edit does nothing while the list is empty; otherwise it makes the rows editable and
        // swaps the edit button for the save button.
        requireView().findViewById<LinearLayout>(ViewIds.llEditRoot).setOnClickListener {
            val currentList = adapter?.transcriptions ?: emptyList<TranscriptionModel>()
            if (currentList.isEmpty()) return@setOnClickListener

            adapter?.editable = true
            adapter?.notifyDataSetChanged()

            requireView().findViewById<LinearLayout>(ViewIds.llEditRoot).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llSaveRoot).visibility = View.VISIBLE
            Leanplum.track("recording_transcription_edit")
        }

        // Save leaves edit mode, hides the keyboard, restores the edit button and then uploads the
        // edited segments.
        requireView().findViewById<LinearLayout>(ViewIds.llSaveRoot).setOnClickListener {
            adapter?.let {
                it.editable = false
                it.notifyDataSetChanged()
            }

            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)

            requireView().findViewById<LinearLayout>(ViewIds.llEditRoot).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.llSaveRoot).visibility = View.GONE

            adapter?.let {
                view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.VISIBLE
                // The progress title is cleared here, whereas loadTranscription shows the
                // transcribing text.
                view?.findViewById<TextView>(ViewIds.tvProgressTitle)?.text = ""

                val transcriptionId = it.transcriptionId
                val lang = LanguagePreferences().getSelectedLanguage().code
                val transcriptions = it.transcriptions

                // The adapter is not refreshed here because it already holds the edits; only a
                // non-empty server result is copied onto currentCall and persisted through
                // updateCall.
                val onSuccess = { response: TranscriptionResponse ->
                    view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.GONE
                    if (response.data.transcription?.isNotEmpty() == true) {
                        currentCall?.let { call ->
                            call.transcription = response
                            callViewModel?.updateCall(call)
                        }
                    }
                }

                val onError = {
                    view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.GONE
                }

                // The upload is sent only when the adapter holds segments, with the session token
                // and selected language as parameters alongside the edited list.
                if (transcriptions.isNotEmpty()) {
                    val paramsMap = HashMap<String, String>()
                    paramsMap["token"] = SharePrefUtil.getString("session_token")
                    paramsMap["lang"] = lang

                    val transcriptionApi = ApiService.create(false).updateTranscription(transcriptionId, paramsMap, transcriptions)
                    transcriptionApi.enqueue(TranscriptionPollCallback(onError, onSuccess))
                }
            }
            // Tracked on every save click, whether or not anything was uploaded.
            Leanplum.track("recording_transcription_save")
        }

        requireView().findViewById<SearchView>(ViewIds.svTranscription).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView; filtering happens on each text
            // change instead.
            override fun onQueryTextSubmit(s: String?): Boolean = false

            // Every change sets the adapter's query and redraws all rows; a null text is ignored
            // but still reported as handled.
            override fun onQueryTextChange(text: String?): Boolean {
                if (text != null) {
                    adapter?.let {
                        it.searchQuery = text
                        it.notifyDataSetChanged()
                    }
                }
                return true
            }
        })
        requireView().findViewById<SearchView>(ViewIds.svTranscription).setOnClickListener(SearchClickTracker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_transcription, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Selection of the inflated item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.transcription_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // A share request is sent only when the current call already has a transcription.
            // ShareTranscriptionAction and HideProgressAction receive this fragment to act on the
            // response. The event is tracked even when nothing is sent.
            R.id.share_transcription -> {
                currentCall?.let {
                    if (it.transcription != null) {
                        view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.VISIBLE

                        val callId = it.id

                        val headersMap = HashMap<String, String>()
                        headersMap["token"] = SharePrefUtil.getString("session_token")

                        val onSuccess = ShareTranscriptionAction(this)
                        val onError = HideProgressAction(this)
                        ApiService.create(false).shareCall(callId, headersMap).enqueue(ShareRecordingCallback(onError, onSuccess))
                    }
                }
                Leanplum.track("recording_transcription_share")
            }
        }
        // Returns false for every item, the share item included.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and removed on pause, so finished broadcasts sent while the
        // fragment is paused do not reach this receiver.
        receiver?.let {
            LocalBroadcastManager.getInstance(mainActivity).registerReceiver(it, intentFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        receiver?.let {
            LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(receiver!!)
        }
    }

    /**
     * callId must be non-null because of the `!!` below. Shows progress with the transcribing
     * text, then requests the transcription with the session token and selected language.
     */
    private fun loadTranscription(callId: String?) {
        view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIds.tvProgressTitle)?.text = getString(R.string.transcribing)
        val lang = LanguagePreferences().getSelectedLanguage().code

        val onSuccess = { response: TranscriptionResponse ->
            view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.GONE
            if (response.data.transcription?.isNotEmpty() == true) {
                // The adapter is refreshed only when currentCall is set, together with the call
                // update.
                currentCall?.let { call ->
                    call.transcription = response
                    callViewModel?.updateCall(call)
                    adapter?.updateTranscription(response.data)
                }
            }
        }

        // A 402 code shows the unpaid message; a null or any other code only hides the progress
        // indicator.
        val onError = { responseCode: Int? ->
            view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.visibility = View.GONE
            when (responseCode) {
                402 -> showToast(getString(R.string.transcription_unpaid))
                else -> Unit
            }
        }

        val paramsMap = HashMap<String, String>()
        paramsMap["token"] = SharePrefUtil.getString("session_token")
        paramsMap["lang"] = lang

        val transcriptionApi = ApiService.create(false).getTranscription(callId!!, paramsMap)
        transcriptionApi.enqueue(TranscriptionCompletedCallback(onError = onError, onSuccess = onSuccess))
    }

}
