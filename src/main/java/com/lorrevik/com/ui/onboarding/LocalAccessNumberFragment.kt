/*
 * Onboarding and settings screen that loads access numbers from the API, orders them, and lists
 * them in a RecyclerView whose adapter calls back into this fragment. The spinner is shown before
 * the request starts and hidden by both callback lambdas. Selecting a number stores it under
 * "access_number" and "access_number_location", the same keys the edit dialog and
 * PermissionFragment use. It then may show a notifier and navigates according to the destination
 * argument. Editing a number opens LocalAccessNumberEditDialog instead.
 */
package com.lorrevik.com.ui.onboarding

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.PermissionChecker
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.paywall.BaseFragment
import app.api.callback.AccessNumberCallback
import app.network.interceptor.ApiService
import app.platform.AccessNumberNotifier
import app.onboarding.AccessNumberAdapter
import app.onboarding.LocalAccessNumberFragmentArgs
import com.google.android.material.appbar.MaterialToolbar
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.AccessNumber
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import unnamed.AccessNumberComparator

/**
 * Implements the adapter's listener, so row taps reach onNumberSelected and onNumberEdit.
 */
class LocalAccessNumberFragment : BaseFragment(), AccessNumberAdapter.AccessNumberListener {

    private val viewModel by navArgs<LocalAccessNumberFragmentArgs>()

    /**
     * Created in onViewCreated; the API callback relies on it being initialised by then.
     */
    private lateinit var adapter: AccessNumberAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_access_number, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        Leanplum.advanceTo("screen_access_numbers")

        // Destination 0 marks this as a top-level onboarding step, so the toolbar back icon is
        // removed and the activity is told it is not on a sub-destination.
        if (viewModel.destination == 0) {
            activity?.apply {
                findViewById<MaterialToolbar>(ViewIds.toolbar)?.navigationIcon = null
                (this as MainActivity).isSubDestination = false
            }
        }

        adapter = AccessNumberAdapter(this)
        requireView().findViewById<RecyclerView>(ViewIds.recLocalAccessNumber).apply {
            layoutManager = LinearLayoutManager(this@LocalAccessNumberFragment.context)
            adapter = this@LocalAccessNumberFragment.adapter
        }

        // The spinner stays visible until one of the two callback lambdas below hides it.
        requireView().findViewById<ProgressBar>(ViewIds.pbLocalAccessNumber)?.visibility = View.VISIBLE

        // The first lambda only hides the spinner. The second hides it too, then receives the list
        // as it and rebuilds the adapter's data.
        ApiService.create(false).getAccessNumber().enqueue(
            AccessNumberCallback(
                {
                    // Uses the nullable view so that a response arriving after the view is gone
                    // skips the spinner update.
                    this.view?.findViewById<ProgressBar>(ViewIds.pbLocalAccessNumber)?.visibility = View.GONE
                },
                {
                    this.view?.findViewById<ProgressBar>(ViewIds.pbLocalAccessNumber)?.visibility = View.GONE
                    // The region code stored in preferences decides the ordering. For example,
                    // with region "US" and entries GB, US and DE, the US entry is placed first,
                    // followed by GB and DE ordered by the comparators.
                    val regionCode = SharePrefUtil.getString("phone_number_region_code")
                    val accessNumbers = ArrayList<AccessNumber>()
                    // it!! assumes the success lambda always receives a non-null list; a null list
                    // would throw here.
                    if (regionCode.isNotEmpty()) {
                        // Numbers of the user's own region come first
                        accessNumbers.addAll(
                            it!!.filter { it.countryCode == regionCode }
                        )
                        // sortedWith is a stable sort, so the comparator built with 1 sets the
                        // main order, and the order from 0 is kept only among entries it treats as
                        // equal.
                        accessNumbers.addAll(
                            it!!.filter { it.countryCode != regionCode }
                                .sortedWith(AccessNumberComparator<AccessNumber>(0))
                                .sortedWith(AccessNumberComparator<AccessNumber>(1))
                        )
                    } else {
                        // With no stored region, all numbers are ordered by a single comparator
                        // and no region is placed first.
                        accessNumbers.addAll(
                            it!!.sortedWith(AccessNumberComparator<AccessNumber>(2))
                        )
                    }
                    // The adapter's list is replaced as a whole and fully redrawn, so repeated
                    // responses do not leave duplicates.
                    adapter.accessNumbers.clear()
                    adapter.accessNumbers.addAll(accessNumbers)
                    adapter.notifyDataSetChanged()
                }
            )
        )
    }

    override fun onNumberSelected(data: AccessNumber) {
        SharePrefUtil.setString("access_number", data.did)
        SharePrefUtil.setString("access_number_location", data.getLocation())
        // The notifier is shown only when both READ_CONTACTS and WRITE_CONTACTS are already
        // granted; this screen never requests them.
        if (PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PermissionChecker.PERMISSION_GRANTED
            &&
            PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_CONTACTS
            ) == PermissionChecker.PERMISSION_GRANTED) {
            AccessNumberNotifier().show("LorreVik", data.did)
        }
        // Destination 0 continues onboarding and 2 returns to settings after popping this screen;
        // any other value stays here.
        if (viewModel.destination == 0)
            navigateTo(R.id.action_localAccessNumberFragment_to_callServiceActivationFragment)
        else if (viewModel.destination == 2) {
            findNavController().popBackStack()
            navigateTo(R.id.action_localAccessNumberFragment_to_settingsFragment)
        }
        Leanplum.track("select_access_number")
    }

    /**
     * The bundle keys must match the dialog's argument names read through its navArgs.
     */
    override fun onNumberEdit(data: AccessNumber) {
        navigateTo(
            R.id.action_localAccessNumberFragment_to_localAccessNumberEditDialog,
            bundleOf(
                "localAccessNumber" to data.did,
                "localAccessNumberLocation" to data.getLocation()
            )
        )
    }
}
