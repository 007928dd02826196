/*
 * Lists access numbers so the user can pick one during onboarding or from settings. onViewCreated
 * sets up the list, loads numbers from AccessNumberRepository and orders them around the stored
 * phone region code. The adapter calls back onSelect or onEditClick. Selecting stores the number
 * and location in preferences, saves a contact when both contact permissions are granted, and
 * navigates by args.source. Editing opens the edit dialog with the number and location.
 */
package com.lorrevik.com.onboarding

import app.common.core.observers.ResultObserver
import app.common.core.helpers.ContactSaver
import app.common.core.base.BaseFragment
import app.common.core.accessnumbers.AccessNumberAdapter
import app.common.core.accessnumbers.LocalAccessNumberFragmentArgs
import app.common.core.repository.AccessNumberRepository
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.AccessNumber
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil
import androidx.core.content.ContextCompat

class LocalAccessNumberFragment : BaseFragment(), AccessNumberAdapter.Listener {
    private val args: LocalAccessNumberFragmentArgs by navArgs()
    /**
     * Created in onViewCreated before the load starts, because the load's result callback fills
     * it.
     */
    private lateinit var adapter: AccessNumberAdapter

    override fun onEditClick(number: AccessNumber) {
        navigate(R.id.action_localAccessNumberFragment_to_localAccessNumberEditDialog, bundleOf("localAccessNumber" to number.did, "localAccessNumberLocation" to number.location))
    }

    override fun onSelect(number: AccessNumber) {
        SharePrefUtil.setString("access_number", number.did)
        SharePrefUtil.setString("access_number_location", number.location)

        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Runs only when read and write contact permissions are both already granted.
            // Otherwise the step is skipped and no permission is requested here.
            ContactSaver().save("Sample Recorder", number.did)
        }

        // A source other than 0, 1 or 2 matches no branch, so the selection then only stores the
        // number.
        when (args.source) {
            0 -> navigate(R.id.action_localAccessNumberFragment_to_permissionFragment)
            1 -> {
                // no navigation for this source
            }
            2 -> {
                findNavController().navigateUp()
                navigate(R.id.action_localAccessNumberFragment_to_settingsFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_local_access_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_access_numbers")


        // With source 0 the toolbar's back icon and the activity's navigation are hidden, so this
        // step shows neither control.
        if (args.source == 0) {
            activity?.let {
                it.findViewById<MaterialToolbar>(R.id.toolbar)?.apply {
                    navigationIcon = null
                }
                (it as MainActivity).setNavigationVisible(false)
            }
        }

        adapter = AccessNumberAdapter(this)

        requireView().findViewById<RecyclerView>(R.id.recLocalAccessNumber).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recLocalAccessNumber).adapter = adapter
        requireView().findViewById<ProgressBar>(R.id.pbLocalAccessNumber)?.visibility =
            View.VISIBLE

        // The fragment's view may be gone when the result arrives. Both callbacks therefore find
        // the progress bar through the nullable view and do nothing in that case.
        AccessNumberRepository.load(false).get()
            .subscribe(ResultObserver({
                this@LocalAccessNumberFragment.view?.findViewById<ProgressBar>(R.id.pbLocalAccessNumber)?.visibility =
                    View.GONE
            }) {
                this@LocalAccessNumberFragment.view?.findViewById<ProgressBar>(R.id.pbLocalAccessNumber)?.visibility =
                    View.GONE

                val regionCode = SharePrefUtil.getString("phone_number_region_code")
                val data = ArrayList<AccessNumber>()

                // Numbers whose country equals the region code come first, in repository order,
                // followed by all the others. sortedBy is stable, so sorting by city and then by
                // state orders the rest by state, with city breaking ties. For example, with
                // region US the US numbers lead, then (CA, Fresno), (CA, Oakland), (NY, Albany).
                if (regionCode.isNotEmpty()) {
                    data.addAll(it.filter { it.country == regionCode })

                    val sameStateNumbersExceptSameCity =
                        it.filter { it.country != regionCode }.sortedBy { it.city }
                            .sortedBy { it.state }

                    data.addAll(sameStateNumbersExceptSameCity)
                } else {
                    // Without a stored region code the whole list is ordered by state only, and
                    // repository order is kept within each state.
                    data.addAll(it.sortedBy { it.state })
                }

                adapter.apply {
                    // The adapter's list is replaced wholesale and then redrawn in full.
                    items.clear()
                    items.addAll(data)
                    notifyDataSetChanged()
                }
            })
    }
}
