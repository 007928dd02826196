/*
 * Shows the answer to one FAQ entry chosen in ReviewFaqFragment. The answerNumber argument, one of
 * the FaqQuestion codes 0 to 4, selects which of five layouts onCreateView inflates.
 * onActivityCreated checks the same number again to wire that layout's close and back icons, whose
 * IDs differ per layout. Close only dismisses, while back dismisses and reopens the FAQ list
 * through navigateToFaq. Both methods must keep the same mapping, because each branch looks up
 * view IDs from its own layout.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.review.args.ReviewFaqAnswerFragmentArgs
import com.lorrevik.com.R

class ReviewFaqAnswerFragment: DialogFragment() {
    /**
     * Holds answerNumber from the fragment arguments, which ReviewFaqFragment.navigateToAnswer
     * sets.
     */
    private val navArgs: ReviewFaqAnswerFragmentArgs by navArgs()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is chosen here, before any view exists; for example, answerNumber 3
        // (CantTranscribeCalls) inflates the transcribe_call layout.
        val answerNumber = navArgs.answerNumber
        return when (answerNumber) {
            ReviewFaqFragment.FaqQuestion.UnableToRecordIncomingCalls.value -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_incoming_call, container, false)
            }
            ReviewFaqFragment.FaqQuestion.UnableToRecordOutgoingCalls.value -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_outgoing_call, container, false)
            }
            ReviewFaqFragment.FaqQuestion.CantAccessRecordedCalls.value -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_recorded_call, container, false)
            }
            ReviewFaqFragment.FaqQuestion.CantTranscribeCalls.value -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_transcribe_call, container, false)
            }
            ReviewFaqFragment.FaqQuestion.CallRecordingLineUnavailable.value -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_line_unavailable, container, false)
            }
            else -> {
                inflater.inflate(R.layout.fragment_review_faq_answer_incoming_call, container, false)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val answerNumber = navArgs.answerNumber
        // These branches repeat the onCreateView mapping; looking up another layout's IDs would
        // return null, and calling setOnClickListener on that null would throw.
        if (answerNumber == ReviewFaqFragment.FaqQuestion.UnableToRecordIncomingCalls.value) {
            requireView().findViewById<ImageView>(R.id.imIncomingCallClose).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.imIncomingCallBack).setOnClickListener {
                navigateToFaq()
            }
        } else if (answerNumber == ReviewFaqFragment.FaqQuestion.UnableToRecordOutgoingCalls.value) {
            requireView().findViewById<ImageView>(R.id.imOutgoingCallClose).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.imOutgoingCallBack).setOnClickListener {
                navigateToFaq()
            }
        } else if (answerNumber == ReviewFaqFragment.FaqQuestion.CantAccessRecordedCalls.value) {
            requireView().findViewById<ImageView>(R.id.imRecordedCallClose).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.imRecordedCallBack).setOnClickListener {
                navigateToFaq()
            }
        } else if (answerNumber == ReviewFaqFragment.FaqQuestion.CantTranscribeCalls.value) {
            requireView().findViewById<ImageView>(R.id.imTranscribeCallClose).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.imTranscribeCallBack).setOnClickListener {
                navigateToFaq()
            }
        } else if (answerNumber == ReviewFaqFragment.FaqQuestion.CallRecordingLineUnavailable.value) {
            requireView().findViewById<ImageView>(R.id.imLineUnavailableClose).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<ImageView>(R.id.imLineUnavailableBack).setOnClickListener {
                navigateToFaq()
            }
        }
    }

    /**
     * Closes this answer, then reopens the FAQ list through a global action, so the back icon of
     * all five answers leads to the same list.
     */
    private fun navigateToFaq() {
        dismiss()
        findNavController().navigate(R.id.action_global_reviewFaqFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
