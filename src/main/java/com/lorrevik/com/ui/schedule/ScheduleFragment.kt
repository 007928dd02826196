/*
 * Shows a calendar and a list of meeting events narrowed to the chosen day, and lets the user open
 * an event or toggle its record flag. onCreate stores the hosting MainActivity and onCreateView
 * builds the adapter. onActivityCreated then wires the view model over a repository and a
 * DAO-backed cache, sets its triggers, attaches observers and restores the calendar from the view
 * model's selectedId. Each date pick stores a yyyy-MM-dd string in selectedId and calls
 * filterByDate, which rebuilds the adapter's filtered list and header labels. Because mContext and
 * meetingEventsAdapter are lateinit, onCreate and onCreateView must run before the other methods
 * use them.
 */
package com.lorrevik.com.ui.schedule

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.callback.CallRepository
import app.api.callback.GoogleTokenCallback
import app.call.viewmodel.MeetingEventViewModel
import app.call.viewmodel.RepositoryViewModelFactory
import app.calls.viewmodel.MeetingEventsViewModel
import app.calls.viewmodel.ShowTokenErrorAction
import app.network.interceptor.ApiService
import app.paywall.BaseFragment
import app.schedule.errors.MeetingEventsAdapter
import app.schedule.errors.MeetingEventsLoadedObserver
import app.schedule.errors.MeetingEventsLoadingObserver
import app.schedule.errors.ScheduleErrorListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.cash.MeetingEventCash
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.Executors

class ScheduleFragment: BaseFragment(), MeetingEventsAdapter.MeetingEventsListener {

    lateinit var layoutManager: LinearLayoutManager
    lateinit var meetingEventsAdapter: MeetingEventsAdapter
    /**
     * Set in onCreate with an unchecked cast, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    lateinit var mContext: MainActivity
    /**
     * Stays null until onActivityCreated builds it, which is why most uses go through safe calls.
     */
    var viewModel: MeetingEventViewModel?=null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a signed-in Google account it navigates to the integration screen, but the setup
        // below still runs.
        if(GoogleSignIn.getLastSignedInAccount(requireContext())==null) {
            navigateTo(R.id.action_global_googleCalIntegrationFragment)
        }

        val apiService = CallRepository()
        val meetingEventDao= AppDatabase.getInstance(mContext).meetingEventDao()
        val  meetingEventCash:MeetingEventCash = MeetingEventCash(meetingEventDao, Executors.newSingleThreadExecutor())
        val  meetingEventsViewModel = MeetingEventsViewModel(apiService, meetingEventCash)
        // ViewModelProvider keeps the instance scoped to this fragment, so the factory and the
        // objects built above only take effect when no instance exists yet.
        viewModel = ViewModelProvider(this, RepositoryViewModelFactory(meetingEventsViewModel)).get(MeetingEventViewModel::class.java)

        viewModel!!.connectTrigger.value=true
        viewModel?.syncTrigger?.value = ""

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view gets fresh ones.
        viewModel?.meetingEvents?.observe(viewLifecycleOwner, MeetingEventsLoadedObserver(this) )

        viewModel?.isLoading?.observe(viewLifecycleOwner, MeetingEventsLoadingObserver(this) )

        viewModel?.networkMessage?.observe(viewLifecycleOwner, ScheduleErrorListener(this) )

        //Initialise the datepicker with the selected date if exists
        val calendarView = requireView().findViewById<CalendarView>( R.id.calendarView )
        viewModel?.let { model ->
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")

            // converting date string to date object
            var selectedDate = when (model.selectedId.equals("")){
                true -> {
                    Calendar.getInstance().timeInMillis
                }
                else -> {
                    try {

                        // Parsing without a zone yields local midnight of the stored day, and any
                        // unparsable value falls back to now.
                        dateFormat.parse(model.selectedId).time
                    } catch (parseException: ParseException) {
                        Calendar.getInstance().timeInMillis
                    }
                }
            }

            // Moves the calendar to the date with animation and centers it.
            calendarView.setDate(selectedDate, true, true)
        }
        calendarView.setOnDateChangeListener { view, year, monthOfYear, dayOfMonth ->
            var calendar = Calendar.getInstance()
            // CalendarView months are zero-based, as Calendar.set expects, and the current time of
            // day is kept but dropped by the day-only format below.
            calendar.set(year, monthOfYear, dayOfMonth)

            viewModel?.selectedId = SimpleDateFormat("yyyy-MM-dd").format(calendar.time )
            // The non-null assertion holds because selectedId was just assigned, unless viewModel
            // is still null.
            filterByDate( this, viewModel?.selectedId!! )

        }


    }



    @SuppressLint("SimpleDateFormat")
    fun filterByDate(meetingEventView:ScheduleFragment,dateString:String?) {
        // A null date leaves the current filtered list and labels untouched.
        if (dateString == null) return

        // Clearing the list and the recorded counter first keeps repeated calls from piling up
        // entries.
        meetingEventsAdapter.filteredEvents.clear()
        meetingEventsAdapter.position = 0
        for (meetingEvent in meetingEventsAdapter.meetingEvents) {
            //Convert the event's UTC timestamp to a local date
            var convertedDate:String = "00 Jan 1984 at 00:00"
            var inputDateString:String? = meetingEvent.start
            // The start string is read as UTC while the output format uses the device zone, so a
            // start at 23:30Z falls on the next day at UTC+2.
            var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

            var outputDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                var calculateDate: Date = dateFormat.parse(inputDateString)
                convertedDate = outputDateFormat.format(calculateDate)
            } catch (e: ParseException) {
                // keep the placeholder date so the event does not match
            }

            //keep only the meeting events on the selected date
            if (convertedDate == dateString) {
                // position counts the matching events flagged for recording, giving the numerator
                // of the label below, such as 2 of 3 events shown as 2/3.
                meetingEventsAdapter.filteredEvents.add(meetingEvent)
                if (meetingEvent.record) {
                    meetingEventsAdapter.position+=1
                }
            }
        }
        // The whole list is redrawn because entries may have been both removed and added.
        meetingEventsAdapter.notifyDataSetChanged()


        // With no events that day, the empty message shows, the headers turn gray and the record
        // label drops its counter.
        if(meetingEventsAdapter.filteredEvents.isEmpty()){
            requireView().findViewById<TextView>(R.id.tvEmptyMeetingEventsList)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>( R.id.tvYourSchedule ).setTextColor( ContextCompat.getColor(requireContext(),R.color.colorGray) )
            requireView().findViewById<TextView>( R.id.tvRecord ).text = getString(R.string.record)
            requireView().findViewById<TextView>( R.id.tvRecord ).setTextColor( requireContext().getColor(R.color.colorGray) )
        }else{
            requireView().findViewById<TextView>(R.id.tvEmptyMeetingEventsList)?.visibility = View.GONE
            requireView().findViewById<TextView>( R.id.tvYourSchedule ).setTextColor( ContextCompat.getColor(requireContext(),R.color.colorBlueLight) )
            // The label is the record string, a space, then recorded count over shown count.
            requireView().findViewById<TextView>( R.id.tvRecord ).text = getString(R.string.record) + " " + meetingEventsAdapter.position.toString() +"/"+ meetingEventsAdapter.filteredEvents.size
            requireView().findViewById<TextView>( R.id.tvRecord ).setTextColor( requireContext().getColor(R.color.colorBlueLight) )
        }

    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enables onCreateOptionsMenu, which adds the schedule menu with the logout item.
        setHasOptionsMenu(true)
        mContext = getActivity() as MainActivity
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.schedule_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_schedule, container, false)


        // Built here rather than in onCreate, so each new view gets a fresh adapter whose lists
        // filterByDate then fills.
        meetingEventsAdapter = MeetingEventsAdapter(this)

        layoutManager = LinearLayoutManager(rootView.context)

        rootView.findViewById<RecyclerView>(R.id.recMeetingEvent).setLayoutManager(layoutManager)
        rootView.findViewById<RecyclerView>(R.id.recMeetingEvent).adapter = meetingEventsAdapter

        return rootView
    }

    override fun onEventClicked(meetingEvent: MeetingEventModel) {
        // The details screen receives the event id under the key meeting_event_id.
        navigateTo(R.id.action_global_meetingEventDetailsFragment, bundleOf( Pair("meeting_event_id",meetingEvent.id)))
    }

    override fun onRecordToggled(meetingEvent: MeetingEventModel, record:Boolean) {
        // An event missing data is sent to its details screen instead, and the requested record
        // value is not applied.
        if(meetingEvent.isMissingData()){
            navigateTo(R.id.action_global_meetingEventDetailsFragment, bundleOf( Pair("meeting_event_id",meetingEvent.id)))

        }else {
            // The model is changed in place before being handed to the view model to persist.
            meetingEvent.record = record
            viewModel?.updateMeetingEvent(meetingEvent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.calendar_logout -> {
                viewModel?.let { model ->
                    val repository = model.repository
                    // Marks sync as loading before the logout request, and the callback built from
                    // ShowTokenErrorAction handles the response.
                    repository.syncLoading.value = true
                    val onResponse = ShowTokenErrorAction(repository)
                    val params = HashMap<String, String>()
                    // The request body carries the stored session token under the key token.
                    params["token"] = SharePrefUtil.getString("session_token")
                    ApiService.create(false).logoutCalendar("google", params).enqueue(GoogleTokenCallback(onResponse))
                }
            }
        }
        // Returning false for every item, the handled logout included, lets normal menu processing
        // continue.
        return false
    }


}
