/*
 * Click listener that only sends a search event to Leanplum.
 */
package com.lorrevik.com.ui.transcription

import android.view.View
import com.leanplum.Leanplum

object SearchClickTracker : View.OnClickListener {
    override fun onClick(view: View) {
        Leanplum.track("recording_transcription_search")
    }
}
