/*
 * Shows the update progress bar for a true value and hides it with GONE for false. Because
 * requireView throws IllegalStateException when the fragment has no view, updates must arrive only
 * while that view exists.
 */
package app.schedule.errors

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.resources.ViewIds
import com.lorrevik.com.ui.schedule.MeetingEventDetailsFragment

/**
 * Shows the meeting event update progress bar while the observed flag is `true`.
 */
internal class ProgressVisibilityObserver<T>(private val fragment: MeetingEventDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val progressBar: ProgressBar
        val visibility: Int
        if (value as Boolean) {
            progressBar = fragment.requireView().findViewById(ViewIds.pbMeetingEventUpdate)
            visibility = View.VISIBLE
        } else {
            progressBar = fragment.requireView().findViewById(ViewIds.pbMeetingEventUpdate)
            visibility = View.GONE
        }
        progressBar.visibility = visibility
    }
}
