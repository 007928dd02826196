/*
 * Shows a closing dialog at the end of the review flow whose finish button and close icon both
 * simply dismiss it; it reads no arguments and sends or stores nothing.
 */
package com.lorrevik.com.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.lorrevik.com.R

/**
 * A simple [DialogFragment] subclass.
 */
class ReviewFinishDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_review_finish_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both listeners are attached after super, once the inflated layout is available through
        // requireView, which throws if onCreateView had returned no view.
        val tvFinish: LinearLayout = requireView().findViewById(R.id.tvFinish)
        tvFinish.setOnClickListener {
            this@ReviewFinishDialog.dismiss()
        }
        val imClose: ImageView = requireView().findViewById(R.id.imClose)
        imClose.setOnClickListener {
            this@ReviewFinishDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
