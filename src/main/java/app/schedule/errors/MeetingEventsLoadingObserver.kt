/*
 * Shows the meeting events progress bar for a true value and hides it with GONE for false. When
 * the fragment has no view or the bar isn't found, nothing changes. A null or non-Boolean value
 * throws on the cast.
 */
package app.schedule.errors

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.resources.ViewIds
import com.lorrevik.com.ui.schedule.ScheduleFragment

/**
 * Shows the meeting events progress bar while the observed flag is `true`.
 */
internal class MeetingEventsLoadingObserver<T>(private val fragment: ScheduleFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val progressBar: ProgressBar?

        if (value as Boolean) {
            progressBar = fragment.view?.findViewById(ViewIds.pbMeetingEvents)

            if (progressBar != null) {
                progressBar.visibility = View.VISIBLE
            }
        } else {
            progressBar = fragment.view?.findViewById(ViewIds.pbMeetingEvents)

            if (progressBar != null) {
                progressBar.visibility = View.GONE
            }
        }
    }
}
