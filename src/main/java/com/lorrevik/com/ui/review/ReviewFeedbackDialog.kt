/*
 * Shows a dialog that collects free-text feedback, posts it with the stored session token, and
 * then closes itself. The navigation argument feedbackType drives both the request body and the
 * generated title. Pressing send with an empty field does nothing. Otherwise a progress bar is
 * shown and the call is enqueued, and either handler hides the bar and dismisses the dialog if it
 * is still attached. Only the second handler also records that the user sent a review and
 * navigates to the review FAQ destination.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.review.args.ReviewFeedbackDialogArgs
import com.lorrevik.com.R
import app.api.callback.ConsentStatusCallback
import com.lorrevik.com.data.request.FeedbackRequest
import app.network.interceptor.ApiService
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * A simple [DialogFragment] subclass.
 */
class ReviewFeedbackDialog : DialogFragment() {

    /**
     * Read lazily from the fragment arguments on first access, so it is first touched inside the
     * click listener, after the dialog is attached.
     */
    private val args by navArgs<ReviewFeedbackDialogArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_review_feedback_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val imClose: ImageView = requireView().findViewById(R.id.imClose)
        imClose.setOnClickListener {
            this@ReviewFeedbackDialog.dismiss()
        }
        val tvSendFeedback: LinearLayout = requireView().findViewById(R.id.tvSendFeedback)
        tvSendFeedback.setOnClickListener {
            val text = requireView().findViewById<EditText>(R.id.etFeedback).text.toString()
            // Only a zero-length entry is rejected; whitespace-only text still passes and is sent.
            if (text.isEmpty()) {
                return@setOnClickListener
            }

            // A feedbackType of 1 gives "It's not okay"; any other value, such as 0 or 2, gives
            // "It's okay".
            val title = "It's ${("not okay".takeIf { this@ReviewFeedbackDialog.args.feedbackType == 1 } ?: "okay")}"
            val pbSendFeedback = requireView().findViewById<ProgressBar>(R.id.pbSendFeedback)
            pbSendFeedback?.visibility = View.VISIBLE

            val apiService = ApiService.create(false)
            val updateCall = apiService.sendFeedback(
                hashMapOf(
                    "token" to SharePrefUtil.getString("session_token"),
                ),
                FeedbackRequest(
                    this@ReviewFeedbackDialog.args.feedbackType,
                    title,
                    requireView().findViewById<EditText>(R.id.etFeedback).text.toString(),
                    "android review manager"
                )
            )

            // The request runs asynchronously, so the dialog may be closed or detached before
            // either handler runs.
            updateCall.enqueue(ConsentStatusCallback(
                { error ->
                    // The view may already be gone when the request finishes
                    view?.findViewById<ProgressBar>(R.id.pbSendFeedback)?.visibility = View.GONE

                    // isAdded guards dismiss, which needs the fragment manager and would throw on
                    // a detached fragment.
                    if (isAdded) {
                        this@ReviewFeedbackDialog.dismiss()
                    }
                },
                {
                    view?.findViewById<ProgressBar>(R.id.pbSendFeedback)?.visibility = View.GONE
                    SharePrefUtil.setBoolean("user_send_review", true)

                    if (isAdded) {
                        this@ReviewFeedbackDialog.dismiss()

                        findNavController().navigate(R.id.action_global_reviewFaqFragment)
                    }
                })
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
