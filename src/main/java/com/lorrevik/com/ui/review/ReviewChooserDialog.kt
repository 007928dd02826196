/*
 * Second step of the review prompt: it reads the rating code that ReviewDialog passed in, sets the
 * title and message to match it, and routes the positive button onward. The same code drives both
 * the text and the routing. Great leads to the write-review dialog, while Okay and NotOkay lead to
 * the feedback dialog with the code passed along. Each button first dismisses this dialog and then
 * navigates.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.review.args.ReviewChooserDialogArgs
import com.lorrevik.com.R

class ReviewChooserDialog: DialogFragment() {
    /**
     * Reads the fragment arguments lazily; the rating arrives under the key feedbackType as an Int
     * taken from ReviewRating.value.
     */
    private val navArgs: ReviewChooserDialogArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_review_chooser_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Compared against the ReviewRating codes 0 (Great), 3 (Okay) and 1 (NotOkay); any other
        // number matches no branch, so the layout's own title and message stay in place.
        val feedbackType = navArgs.feedbackType
        when (feedbackType) {
            ReviewDialog.ReviewRating.Great.value -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.review_title_great)
                requireView().findViewById<TextView>(R.id.tvMessage).text = getString(R.string.review_message_great)
            }
            ReviewDialog.ReviewRating.Okay.value -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.review_title_okay)
                requireView().findViewById<TextView>(R.id.tvMessage).text = getString(R.string.review_message_okay)
            }
            ReviewDialog.ReviewRating.NotOkay.value -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.review_title_okay)
                requireView().findViewById<TextView>(R.id.tvMessage).text = getString(R.string.review_message_okay)
            }
        }
        // Views are looked up here rather than in onCreateView because requireView() only succeeds
        // once onCreateView has returned the inflated layout.
        requireView().findViewById<ImageView>(R.id.imClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.llOfCourse).setOnClickListener {
            dismiss()
            when (feedbackType) {
                ReviewDialog.ReviewRating.Great.value -> {
                    findNavController().navigate(R.id.action_global_reviewWriteDialog)
                }
                ReviewDialog.ReviewRating.Okay.value -> {
                    // Passes the raw rating code on under the same feedbackType key.
                    findNavController().navigate(R.id.action_global_reviewFeedbackDialog, bundleOf("feedbackType" to feedbackType))
                }
                ReviewDialog.ReviewRating.NotOkay.value -> {
                    findNavController().navigate(R.id.action_global_reviewFeedbackDialog, bundleOf("feedbackType" to feedbackType))
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llNotNow).setOnClickListener {
            dismiss()
            findNavController().navigate(R.id.action_global_reviewNotNowDialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
