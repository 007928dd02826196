/*
 * Shows an informational dialog with a single OK button that dismisses it; nothing is stored or
 * sent.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.lorrevik.com.R

/**
 * A simple [DialogFragment] subclass.
 */
class ReviewNotNowDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_review_not_now_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener is set here because requireView only succeeds once onCreateView has
        // produced the layout; a missing tvOK id would throw at this non-null assignment.
        val tvOK: LinearLayout = requireView().findViewById(R.id.tvOK)
        tvOK.setOnClickListener {
            this@ReviewNotNowDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
