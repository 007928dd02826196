/*
 * Shows a scrollable list of call recordings whose data comes from a view model built in
 * onActivityCreated from an API client, a database-backed cache and a repository. The view model's
 * recordings LiveData goes through a DiffUtil pass into the adapter's item list. Its loading
 * LiveData drives the swipe-refresh spinner. Scrolling and pull-to-refresh call back into the view
 * model, and item clicks navigate to rename, delete or player destinations with the call id under
 * "call_id".
 */
package com.lorrevik.com.recordings

import app.core.modules.viewmodel.RecordingsViewModel
import app.core.modules.viewmodel.RecordingsViewModelFactory
import app.core.modules.api.RecordingsApi
import app.core.modules.diff.RecordingDiffCallback
import app.core.modules.base.BaseFragment
import app.core.modules.adapter.RecordingAdapter
import app.core.modules.repository.RecordingsRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.AppDatabase
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.cash.CallLocalCash
import com.lorrevik.com.data.dao.CallDao
import com.lorrevik.com.main.MainActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecordingsFragment : BaseFragment(), RecordingAdapter.Listener {

    private var viewModel: RecordingsViewModel? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mContext: MainActivity
    private lateinit var recordingAdapter: RecordingAdapter
    /**
     * Single-thread executor handed to the local cache; it belongs to this fragment instance and
     * is shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mContext = getActivity() as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_recordings, container, false)

        recordingAdapter = RecordingAdapter(this)
        layoutManager = LinearLayoutManager(view.context)


        // layoutManager is assigned before the scroll listener is added because the listener reads
        // it on every scroll state change.
        view.findViewById<RecyclerView>(R.id.recRecordings).layoutManager = layoutManager //todo nullable?
        view.findViewById<RecyclerView>(R.id.recRecordings).adapter = recordingAdapter

        //bottom scroller
        view.findViewById<RecyclerView>(R.id.recRecordings)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires on each scroll state change, not on every scrolled pixel. For example, with 20
            // items and rows 12 to 19 on screen, it passes (8, 12, 20) to loadMore.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                val totalItemCount: Int = layoutManager.itemCount
                val visibleItemCount: Int = layoutManager.childCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // viewModel stays null until onActivityCreated, so scroll events before that are
                // dropped by the safe call.
                viewModel?.loadMore(visibleItemCount, firstVisibleItem, totalItemCount)
            }
        })

        view.findViewById<SwipeRefreshLayout>(R.id.swRecordingsContainer)
            .setOnRefreshListener {
                viewModel?.refresh(true)
            }

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_recording_log")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //dependencies
        val restClient = RecordingsApi()
        val db: CallDao = AppDatabase.getInstance(mContext).callDao()
        val cache = CallLocalCash(
            db, executor
        )

        val repo = RecordingsRepository(restClient, cache)
        viewModel =
            ViewModelProvider(this, RecordingsViewModelFactory(repo)).get(RecordingsViewModel::class.java)

        // Fetching starts before the observers below attach; LiveData hands its current value to
        // an observer when it becomes active.
        viewModel?.fetchRecordings()

        viewModel?.recordings?.observe(viewLifecycleOwner, Observer { data ->

            val result = DiffUtil.calculateDiff(
                RecordingDiffCallback(
                    recordingAdapter.items,
                    data
                )
            )

            recordingAdapter.items.clear()
            recordingAdapter.items.addAll(data)
            result.dispatchUpdatesTo(
                AdapterListUpdateCallback(
                    recordingAdapter
                )
            )
        })

        // Subscribes to errors with an observer that ignores every value.
        viewModel?.errors?.observe(viewLifecycleOwner, NoOpObserver)

        viewModel?.isLoading?.observe(viewLifecycleOwner, Observer { isLoading ->
            view?.findViewById<SwipeRefreshLayout>(R.id.swRecordingsContainer)?.isRefreshing = isLoading
        })

        viewModel?.refresh(true)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is shut down only when the activity is not being recreated for a
        // configuration change.
        if (activity?.isChangingConfigurations != true) {
            executor.shutdown()
        }
    }

    override fun onRenameClick(callModel: CallModel) {
        val bundle = bundleOf("call_id" to callModel.id)
        findNavController().navigate(R.id.action_recordingsFragment_to_recordingRenameDialog, bundle)
    }

    override fun onPlayClick(callModel: CallModel) {
        // A null or empty recordings list shows a message instead of opening the player.
        if(callModel.recordings.isNullOrEmpty())
        {
            showMessage(getString(R.string.no_recording))
        }
        else
        {
            val bundle = bundleOf("call_id" to callModel.id)
            navigateTo(R.id.action_recordingsFragment_to_recordingsPlayerFragment, bundle)
        }
    }

    override fun onDeleteClick(callModel: CallModel) {
        val bundle = bundleOf("call_id" to callModel.id)
        findNavController().navigate(R.id.action_recordingsFragment_to_recordingDeleteDialog, bundle)
    }

    /**
     * It holds no state, so one shared instance serves every subscription.
     */
    private object NoOpObserver : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {}
    }

}
