/*
 * Lists the user's recordings in a paged, filterable list split into four tabs, and sends users to
 * setup, tutorial or review screens. onCreate builds the fragment-scoped CallViewModel and starts
 * a load. onCreateView wires the adapter, end-of-list paging and pull-to-refresh.
 * onActivityCreated adds the tabs, restores the last tab and subscribes the observers that feed
 * the adapter. Changing tab sets the view model's callType, empties the adapter, reloads and
 * stores the tab index in retryCount, while adapter row actions and a storage permission result
 * lead to dialogs, the player or a background memo sync.
 */
package com.lorrevik.com.ui.recordings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.paywall.BaseFragment
import app.calls.di.createViewModelFactory
import android.widget.ProgressBar
import app.recording.list.IgnoreBooleanObserver
import app.recording.list.RecordingListObserver
import app.recording.list.RecordingsAdapter
import app.recording.list.RecordingsAdapter.CallActionListener
import app.recording.list.RefreshingObserver
import app.platform.RecordingFiles.RecordingType
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonPaywall.HoustonType.ReviewAppLaunchCount
import app.call.viewmodel.CallViewModel
import com.google.android.material.tabs.TabLayout
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import java.util.ArrayList
import java.util.concurrent.Executors

class HomeRecordingsFragment : BaseFragment(), CallActionListener, TabLayout.OnTabSelectedListener {

    /**
     * Null until onCreate runs; every use goes through a safe call, so a missing view model
     * silently skips loading, paging and tab changes.
     */
    var viewModel: CallViewModel? = null
    /**
     * Created in onCreateView; the search listener and onTabSelected read it directly, so reaching
     * them before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var recordingAdapter: RecordingsAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    lateinit var mContext: MainActivity

    /**
     * Only a permission result carrying this code starts the memo sync in
     * onRequestPermissionsResult.
     */
    val permissionRequestCode = 18

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tabs = requireView().findViewById<TabLayout>(R.id.tabs)
        // Tab order must match the index branches in onTabSelected: 0 All, 1 calls, 2 memos, 3 events.
        val tabTitles = ArrayList<String>()
        tabTitles.add(getString(R.string.all))
        tabTitles.add(getString(R.string.calls))
        tabTitles.add(getString(R.string.memos))
        tabTitles.add(getString(R.string.events))
        for (item in tabTitles) {
            tabs.addTab(tabs.newTab().setText(item))
        }

        // viewModel is created in onCreate, which runs earlier. This uses the index that onTabSelected stores
        // in retryCount and runs before the listener is added, so it never reaches onTabSelected.
        viewModel?.let {
            // getTabAt returns null for an out-of-range index, in which case no tab is selected
            // here and the TabLayout keeps its default.
            val tab = tabs.getTabAt(it.retryCount)
            tab?.select()
        }
        tabs.addOnTabSelectedListener(this)

        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // are added again when it is recreated.
        viewModel?.callItems?.observe(viewLifecycleOwner, RecordingListObserver(this))

        viewModel?.isLoading?.observe(viewLifecycleOwner, IgnoreBooleanObserver())
        viewModel?.isRefreshing?.observe(viewLifecycleOwner, RefreshingObserver(this))

        // Priority order: a missing access number goes to the access-number setup, a session
        // without the tutorial flag goes to the tutorial, and only otherwise is the review prompt
        // considered.
        if (SharePrefUtil.getString("access_number").isEmpty()) {
            navigateTo(R.id.action_global_localAccessNumberFragment)
        } else if (SharePrefUtil.getString("session_token").isNotEmpty() && SharePrefUtil.getString("access_number").isNotEmpty() && !SharePrefUtil.getBoolean(
                "user_saw_tutorial"
            )
        ) {
            navigateTo(R.id.action_global_howToUseFragment)
        } else {
            // Once user_send_review is set, the open counter stops growing and this code no longer
            // opens the review dialog.
            if (!SharePrefUtil.getBoolean("user_send_review")) {
                val newCount = SharePrefUtil.getInt("app_opens_counter") + 1
                SharePrefUtil.setInt("app_opens_counter", newCount)

                val coolOffPeriod = SharePrefUtil.getLong("user_cool_off_period")
                // Launch count at which the review dialog first appears, read from the
                // HoustonPaywall config.
                val mainDialogOpenCount = HoustonPaywall().getConfigInt(ReviewAppLaunchCount)

                // Example with a configured count of 5: the fifth open shows the dialog; from the
                // sixth open on, it shows only when more than 6 days (518,400,000 ms) have passed
                // since the user_cool_off_period timestamp.
                if (newCount == mainDialogOpenCount) {
                    navigateTo(R.id.action_global_reviewDialog)
                } else if (newCount > mainDialogOpenCount && System.currentTimeMillis() - coolOffPeriod > 6 * 24 * 60 * 60 * 1000) {
                    navigateTo(R.id.action_global_reviewDialog)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called for the search and settings items.
        setHasOptionsMenu(true)
        this@HomeRecordingsFragment.mContext = (activity as MainActivity)
        // Scoped to this fragment, so the view model, with its callType and retryCount, outlives
        // view recreation but not the fragment.
        viewModel = ViewModelProvider(this, createViewModelFactory(mContext)).get(
            CallViewModel::class.java
        )

        // Starts the first load before any view exists; observers attached later in
        // onActivityCreated receive the latest LiveData value.
        viewModel?.refreshTrigger?.value = true
        viewModel?.reloadCalls()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_recordings_menu, menu)
        val searchItem = menu.findItem(R.id.search_recording)
        // The menu item's action view must be an appcompat SearchView, or this cast throws.
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke re-filters the adapter's current items; returning false keeps the
                // SearchView's default handling.
                recordingAdapter.getFilter().filter(newText)
                return false
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_home_recordings, container, false)
        // A new adapter is made for each view, with this fragment as the listener for its row
        // callbacks.
        recordingAdapter = RecordingsAdapter(this)

        layoutManager = LinearLayoutManager(view.context)
        val recRecordings = view.findViewById<RecyclerView>(R.id.recRecordings)
        recRecordings.layoutManager = layoutManager
        recRecordings.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recRecordings.adapter = recordingAdapter

        recRecordings.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Runs on each scroll state change, not per pixel. Example: 20 items, first visible
            // position 12 and 7 attached children give 7 + 12 + 1 = 20 >= 20, so the next page is
            // requested; an empty list gives 0 + (-1) + 1 = 0 >= 0 and requests too.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = layoutManager.childCount

                viewModel?.let {
                    //when scroll down to end of page then we need to hit next page
                    if (visibleItemCount + pastVisibleItems + 1 >= totalItemCount) {
                        it.repository.fetchCalls(false)
                    }
                }
            }
        })

        // Pull-to-refresh reloads calls for the callType of the current tab.
        view.findViewById<SwipeRefreshLayout>(R.id.swRecordingsContainer).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel?.reloadCalls()
            }

        })

        return view
    }

    /**
     * Handles taps and later programmatic selections; index 3 sets Events without tracking a
     * screen, and other indexes change nothing but still clear and reload.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            when (it.position) {
                0 -> {
                    viewModel?.callType = RecordingType.All
                    Leanplum.track("screen_main")
                }
                1 -> {
                    viewModel?.callType = RecordingType.CallRecording
                    Leanplum.track("screen_recording_log")
                }
                2 -> {
                    viewModel?.callType = RecordingType.VoiceRecording
                    Leanplum.track("screen_memo_recording")
                }
                3 -> {
                    viewModel?.callType = RecordingType.Events
                }
            }
            // Empties the list at once so rows of the previous type are not shown while the reload
            // runs.
            recordingAdapter.updateCalls(ArrayList())
            viewModel?.reloadCalls()
            viewModel?.retryCount = it.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Returns null before the view is created or after it is destroyed, which the nullable
     * ProgressBar casts below tolerate.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * Returns false even after handling settings, so the event is not reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            navigateTo(R.id.action_global_settingsFragment)
            Leanplum.track("main_settings")
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Grant state is re-checked from the context rather than read from grantResults, and both
        // read and write storage permissions must be held.
        if (requestCode == permissionRequestCode) {
            val permissionGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

            if (permissionGranted) {
                (findCachedViewById(R.id.pbCallRecording) as ProgressBar?)?.visibility = View.VISIBLE
                // Each grant builds a new CallLocalCash over the call DAO with its own
                // single-thread executor; the progress bar stays visible until the completion
                // callback hides it.
                CallLocalCash(
                    AppDatabase.getInstance(mContext).callDao(),
                    Executors.newSingleThreadExecutor()
                )
                    .syncMemoRecordings(mContext) {
                        // the sync finishes off the main thread
                        activity?.runOnUiThread {
                            (findCachedViewById(R.id.pbCallRecording) as ProgressBar?)?.visibility = View.GONE
                        }
                    }
            }
        }
    }

    /**
     * Opens the rename dialog for the swiped call, passing its id as call_id.
     */
    override fun onDelete(callModel: CallModel) {
        val arguments = bundleOf(Pair("call_id", callModel.id))
        navigateTo(R.id.action_global_recordingRenameDialog, arguments)
        Leanplum.track("swipe_label")
    }

    override fun onRename(callModel: CallModel) {
        // A call with a null or empty recordings list shows a snackbar instead of opening the
        // player.
        if (callModel.recordings.isNullOrEmpty()) {
            showSnackbar(getString(R.string.no_recording))
            return
        }
        val arguments = bundleOf(Pair("call_id", callModel.id))
        navigateTo(
            R.id.action_homeRecordingsFragment_to_recordingsPlayerFragment,
            arguments
        )
        Leanplum.track("select_recording")
    }

    /**
     * Opens the delete dialog for this call, passing its id as call_id.
     */
    override fun onOpen(callModel: CallModel) {
        val arguments = bundleOf(Pair("call_id", callModel.id))
        navigateTo(R.id.action_global_recordingDeleteDialog, arguments)
        Leanplum.track("swipe_delete")
    }
}
