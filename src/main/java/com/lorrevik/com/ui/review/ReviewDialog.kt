/*
 * First step of the in-app review prompt: when shown, it logs an analytics event and stores the
 * current time, then offers three rating buttons and a close icon. Each rating button hands its
 * ReviewRating to navigateToChooser, which closes this dialog and opens ReviewChooserDialog with
 * the rating's code under feedbackType.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

class ReviewDialog: DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_review_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Leanplum.track("review_alert_show")
        // Saves the show time in epoch milliseconds every time this callback runs, including after
        // the fragment is recreated.
        SharePrefUtil.setLong("user_cool_off_period", System.currentTimeMillis())

        requireView().findViewById<ImageView>(R.id.imClose).setOnClickListener {
            dismiss()
            Leanplum.track("review_alert_close")
        }
        requireView().findViewById<LinearLayout>(R.id.llItsGreat).setOnClickListener {
            navigateToChooser(ReviewRating.Great)
            Leanplum.track("review_alert_tap_great")
        }
        requireView().findViewById<LinearLayout>(R.id.llItsOkay).setOnClickListener {
            navigateToChooser(ReviewRating.Okay)
            Leanplum.track("review_alert_tap_okay")
        }
        requireView().findViewById<LinearLayout>(R.id.llItsNotOkay).setOnClickListener {
            navigateToChooser(ReviewRating.NotOkay)
            Leanplum.track("review_alert_tap_not_okay")
        }
    }

    /**
     * Dismisses first and then navigates; the tracking call in each click listener runs only after
     * this returns.
     */
    private fun navigateToChooser(rating: ReviewRating) {
        dismiss()
        // The feedbackType key has to match the argument that ReviewChooserDialog reads through
        // navArgs.
        findNavController().navigate(R.id.action_reviewDialog_to_reviewChooserDialog, bundleOf("feedbackType" to rating.value))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The numbers are the codes sent as feedbackType and compared in ReviewChooserDialog, not
     * declaration positions: Okay is 3 and NotOkay is 1.
     */
    enum class ReviewRating(val value: Int) {
        Great(0),
        Okay(3),
        NotOkay(1)
    }
}
