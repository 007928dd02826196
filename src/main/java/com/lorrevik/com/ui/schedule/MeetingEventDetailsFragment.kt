/*
 * Shows one meeting event and lets the user edit its meeting ID, password and access number, or
 * delete it. onCreate captures the hosting MainActivity, and onActivityCreated needs it to open
 * the database behind the view model's event cache. onActivityCreated then reads the event ID from
 * the navigation arguments and attaches observers for the cached event, the loading state and
 * network messages. bindMeetingEvent writes a model into the toolbar and fields and stores it in
 * meetingEvent. The save and delete actions both read meetingEvent, so they do nothing until a
 * model has been bound.
 */
package com.lorrevik.com.ui.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.resources.ViewIds
import app.api.callback.CallRepository
import app.api.callback.DeleteEventCallback
import app.paywall.BaseFragment
import app.network.interceptor.ApiService
import app.calls.viewmodel.DeleteMeetingEventAction
import app.calls.viewmodel.MeetingEventsViewModel
import app.schedule.errors.GoogleTokenExpiredObserver
import app.schedule.errors.MeetingEventDetailsFragmentArgs
import app.schedule.errors.MeetingEventDetailsObserver
import app.schedule.errors.ProgressVisibilityObserver
import app.call.viewmodel.MeetingEventViewModel
import app.call.viewmodel.RepositoryViewModelFactory
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.cash.MeetingEventCash
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.Executors

class MeetingEventDetailsFragment : BaseFragment() {

    /**
     * Builds the navigation arguments from this fragment's Bundle on the first access to value and
     * reuses them afterwards. The provider throws IllegalStateException when the fragment was
     * created without arguments, so opening this screen requires a meetingEventId argument.
     */
    private val viewModelDelegate = NavArgsLazy(MeetingEventDetailsFragmentArgs::class, FragmentArgumentsProvider(this))
    /**
     * Null until onActivityCreated; every use below goes through a safe call.
     */
    var viewModel: MeetingEventViewModel? = null
    /**
     * Last model passed to bindMeetingEvent; save edits this object in place and delete sends its
     * id.
     */
    var meetingEvent: MeetingEventModel? = null
    /**
     * Assigned in onCreate by casting the host activity, so hosting this fragment in any other
     * activity fails with ClassCastException.
     */
    lateinit var mContext: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_meeting_events_details, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The factory receives an already built MeetingEventsViewModel over a new CallRepository
        // and a cache on the meeting event DAO with its own single-thread executor. postValue can
        // be called from any thread and delivers the value later on the main thread.
        viewModel = ViewModelProvider(
            viewModelStore,
            RepositoryViewModelFactory(
                MeetingEventsViewModel(
                    CallRepository(),
                    MeetingEventCash(
                        AppDatabase.getInstance(mContext).meetingEventDao(),
                        Executors.newSingleThreadExecutor()
                    )
                )
            )
        ).get(MeetingEventViewModel::class.java).also { it.connectTrigger.postValue(true) }

        //Load event from cache
        viewModel?.also { viewModel ->
            viewModel.repository.meetingCache.getMeetingEventById(viewModelDelegate.value.meetingEventId)
                ?.also { meetingEventLiveData ->
                    meetingEventLiveData.observe(viewLifecycleOwner, MeetingEventDetailsObserver(this))
                }
        }

        //Load observer
        viewModel?.also { viewModel ->
            viewModel.isLoading?.observe(viewLifecycleOwner, ProgressVisibilityObserver(this))
        }

        //Network Observer
        viewModel?.networkMessage?.observe(viewLifecycleOwner, GoogleTokenExpiredObserver(this))

        //Delete on click listener
        requireView().findViewById<Button>(ViewIds.btnDeleteMeetingEvent).setOnClickListener {
            // After the user confirms, the back stack is popped right after the request is queued,
            // without waiting for its result. The pop also happens when no model or view model is
            // present. The response is handled later by DeleteEventCallback through
            // DeleteMeetingEventAction.
            showAlertDialog(
                title = getString(R.string.delete_event_title),
                message = getString(R.string.delete_event_message),
                positiveText = getString(R.string.yes),
                negativeText = getString(R.string.no),
                onPositiveButton = {
                    meetingEvent?.also { meetingEvent ->
                        viewModel?.also { viewModel ->
                            // Shows the loading state and sends the delete request with the session token
                            val repository = viewModel.repository
                            // Raises the repository's loading flag before the request is sent.
                            repository.syncLoading.postValue(true)
                            val onResponse = DeleteMeetingEventAction(repository)
                            val headers = HashMap<String, String>()
                            // The session token stored in shared preferences goes out as the token
                            // header.
                            headers["token"] = SharePrefUtil.getString("session_token")
                            // The request is queued rather than executed here, so this click
                            // handler returns at once.
                            ApiService.create(false).deleteCalendarEvent(meetingEvent.id, headers)
                                .enqueue(DeleteEventCallback(onResponse, meetingEvent))
                        }
                    }
                    findNavController().popBackStack()
                },
                onDismiss = {},
                showNegative = true
            )
        }

    }

    /**
     * Only defers to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs before onActivityCreated, so mContext is set before the database is opened.
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu to add the save item.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        mContext = activity as MainActivity
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.meeting_event_menu, menu)
    }

    /**
     * Only the save item is handled. The method returns false for every item, including save, so
     * the selection is reported as not consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.meetingEventSave -> {
                showAlertDialog(
                    title = getString(R.string.save_changes_title),
                    message = getString(R.string.save_changes_message),
                    positiveText = getString(R.string.yes),
                    negativeText = getString(R.string.no),
                    onPositiveButton = {
                        meetingEvent?.also { meetingEvent ->
                            meetingEvent.meeting_id = requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId).editText?.text.toString()
                            meetingEvent.password = requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword).editText?.text.toString()
                            meetingEvent.phone_number = requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber).editText?.text.toString()

                            // The three field values are written into the stored model before
                            // validation, so a rejected save still leaves the typed values in
                            // meetingEvent. Rebinding then shows the required-information error on
                            // each empty field.
                            if (meetingEvent.isMissingData()) {
                                showToast(getString(R.string.populate_required_informations))
                                bindMeetingEvent(meetingEvent)
                            } else viewModel?.run { updateMeetingEvent(meetingEvent) }
                        }
                    },
                    onDismiss = {},
                    showNegative = true
                )
            }
        }
        // The save dialog's outcome does not affect this return value.
        return false
    }

    /**
     * Works on the fragment passed in rather than on this one, and does nothing when that fragment
     * has no view.
     */
    fun clearFieldFocus(meetingEventDetailsFragment: MeetingEventDetailsFragment) {
        meetingEventDetailsFragment.view?.findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId)?.editText?.clearFocus()
        meetingEventDetailsFragment.view?.findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword)?.editText?.clearFocus()
        meetingEventDetailsFragment.view?.findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber)?.editText?.clearFocus()
    }

    /**
     * Stores the model first, so passing null clears meetingEvent and disables save and delete but
     * leaves the screen unchanged.
     */
    fun bindMeetingEvent(meetingEvent: MeetingEventModel?) {
        this.meetingEvent = meetingEvent
        meetingEvent?.also { meetingEvent ->

            activity?.findViewById<MaterialToolbar>(ViewIds.toolbar)?.apply {
                // start is parsed as a UTC timestamp ending in a literal Z and reformatted as a
                // short month and day in the device's default time zone and locale. An unparsable
                // start falls back to a fixed placeholder text.
                val date = try {
                    val meetingEventPayloadDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    meetingEventPayloadDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    SimpleDateFormat("MMM d").format(meetingEventPayloadDateFormat.parse(meetingEvent.start))
                } catch (ignored: ParseException) {
                    "00 Jan 1984 at 00:00"
                }

                title = date}
            requireView().findViewById<TextView>(ViewIds.tvEventDetailsTitle)?.text = meetingEvent.summary
            // Uses the same parsing as the toolbar title but adds the weekday and 12-hour time for
            // the details line, with the same placeholder on failure.
            requireView().findViewById<TextView>(ViewIds.tvEventDetailsDateAndTime)?.text = try {
                val meetingEventPayloadDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                meetingEventPayloadDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                SimpleDateFormat("EEE, d MMM h:mm a").format(meetingEventPayloadDateFormat.parse(meetingEvent.start))
            } catch (ignored: ParseException) {
                "00 Jan 1984 at 00:00"
            }

            // Hints are reset on every bind, so they appear whether or not the field gets a value
            // below.
            requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId)?.editText?.hint = getString(R.string.enter_the_meeting_id)
            requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword)?.editText?.hint = getString(R.string.enter_the_meeting_password)
            requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber)?.editText?.hint = getString(R.string.enter_the_access_number)
            // An empty meeting ID gets the required-information error and keeps whatever text the
            // field already holds. A present value is written into the field and clears the error.
            if (meetingEvent.meeting_id.isNullOrEmpty()) requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId)?.error = getString(R.string.this_is_required_information)
            else {
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId)?.editText?.setText(meetingEvent.meeting_id)
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventMeetingId)?.error = null
            }
            // Same rule for the password field.
            if (meetingEvent.password.isNullOrEmpty()) requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword)?.error = getString(R.string.this_is_required_information)
            else {
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword)?.error = null
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventPassword)?.editText?.setText(meetingEvent.password)
            }
            // Same rule for the access number field.
            if (meetingEvent.phone_number.isNullOrEmpty()) requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber)?.error = getString(R.string.this_is_required_information)
            else {
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber)?.error = null
                requireView().findViewById<TextInputLayout>(ViewIds.tilMeetingEventAccessNumber)?.editText?.setText(meetingEvent.phone_number)
            }
        }
    }

}
