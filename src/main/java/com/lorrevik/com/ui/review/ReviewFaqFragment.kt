/*
 * Lists the five FAQ entries of the review flow in a dialog. Tapping an entry passes its
 * FaqQuestion to navigateToAnswer, which closes this dialog and opens ReviewFaqAnswerFragment with
 * the entry's code under answerNumber. The resolved button instead closes the dialog and opens the
 * finish dialog, and the close icon only dismisses.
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
import com.lorrevik.com.R

class ReviewFaqFragment: DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_review_faq, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.imClose).setOnClickListener {
            dismiss()
        }
        // The view is looked up as a LinearLayout, so the layout must declare a LinearLayout or a
        // subclass of it under this ID; otherwise the cast fails.
        requireView().findViewById<LinearLayout>(R.id.tvIResolvedMyIssue).setOnClickListener {
            dismiss()
            findNavController().navigate(R.id.action_global_reviewFinishDialog)
        }

        requireView().findViewById<TextView>(R.id.tvUnableToRecordIncomingCalls).setOnClickListener {
            navigateToAnswer(FaqQuestion.UnableToRecordIncomingCalls)
        }
        requireView().findViewById<TextView>(R.id.tvUnableToRecordOutgoingCalls).setOnClickListener {
            navigateToAnswer(FaqQuestion.UnableToRecordOutgoingCalls)
        }
        requireView().findViewById<TextView>(R.id.tvCantAccessRecordedCalls).setOnClickListener {
            navigateToAnswer(FaqQuestion.CantAccessRecordedCalls)
        }
        requireView().findViewById<TextView>(R.id.tvCantTranscribeCalls).setOnClickListener {
            navigateToAnswer(FaqQuestion.CantTranscribeCalls)
        }
        requireView().findViewById<TextView>(R.id.tvCallRecordingLineUnavailable).setOnClickListener {
            navigateToAnswer(FaqQuestion.CallRecordingLineUnavailable)
        }
    }

    private fun navigateToAnswer(question: FaqQuestion) {
        dismiss()
        // The answerNumber key must match the argument that ReviewFaqAnswerFragment reads through
        // navArgs.
        findNavController().navigate(R.id.action_global_reviewFaqAnswerFragment, bundleOf("answerNumber" to question.value))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Codes 0 to 4 are the values that ReviewFaqAnswerFragment compares answerNumber against, both
     * to pick a layout and to find that layout's close and back icons.
     */
    enum class FaqQuestion(val value: Int) {
        UnableToRecordIncomingCalls(0),
        UnableToRecordOutgoingCalls(1),
        CantAccessRecordedCalls(2),
        CantTranscribeCalls(3),
        CallRecordingLineUnavailable(4)
    }
}
