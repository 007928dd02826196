/*
 * Shows a dialog asking the user to write a store review, with every occurrence of one string
 * resource highlighted in the title. The close icon and the not-now row just dismiss the dialog;
 * tapping the title dismisses it and then opens the app's store listing. Opening the listing first
 * records that the user sent a review, then tries the market URI and falls back to the web page.
 */
package com.lorrevik.com.ui.review

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

/**
 * A simple [DialogFragment] subclass.
 */
class ReviewWriteDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_review_write_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        val title = getString(R.string.review_write_dialog_title)
        val word = getString(R.string.here)
        val color = resources.getColor(R.color.colorAccent)
        // Colour every occurrence of the word inside the title
        val titleText = SpannableString(title)
        // Each search starts right after the previous match, so with title "Tap here or here" and
        // word "here" the spans cover 4..8 and 12..16, then indexOf returns -1 and the loop ends;
        // overlapping matches are not coloured twice.
        var startIndex = 0
        while (true) {
            val index = title.indexOf(word, startIndex)
            if (index < 0) {
                break
            }
            titleText.setSpan(ForegroundColorSpan(color), index, word.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            startIndex = index + word.length
        }
        tvTitle.text = titleText
        val imClose: ImageView = requireView().findViewById(R.id.imClose)
        imClose.setOnClickListener {
            this@ReviewWriteDialog.dismiss()
        }
        val llNotNow: LinearLayout = requireView().findViewById(R.id.llNotNow)
        llNotNow.setOnClickListener {
            this@ReviewWriteDialog.dismiss()
        }
        tvTitle.setOnClickListener {
            this@ReviewWriteDialog.dismiss()
            openStoreListing()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openStoreListing() {
        // With no context, as after detaching, nothing happens and the flag is not set.
        context?.let { context ->
            SharePrefUtil.setBoolean("user_send_review", true)

            val packageName = context.packageName

            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))

            } catch (ignore: ActivityNotFoundException) {
                // Reached when no installed app handles the market scheme; the web fallback is not
                // guarded, so its failure propagates.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }

}
