/*
 * Observes Holder events for a ScheduleFragment and reacts to known string codes. An expired-token
 * code logs the fragment out of the calendar, and two other codes show a short toast. Each event's
 * value is taken only once by setting its consumed flag, so a repeated delivery of the same Holder
 * has no effect.
 */
package app.schedule.errors

import android.widget.Toast
import androidx.lifecycle.Observer
import app.platform.Holder
import com.lorrevik.com.R
import com.lorrevik.com.ui.schedule.ScheduleFragment

internal class ScheduleErrorListener<T>(
    private val fragment: ScheduleFragment
): Observer<T> {

    override fun onChanged(o: T) {
        // The cast throws ClassCastException if the observed value is not a Holder.
        val event = o as Holder<*>
        // The event content is handed out only once; later deliveries give null
        val content = if (event.consumed) {
            null
        } else {
            event.consumed = true
            event.value
        }

        (content as String?)?.let{
            when(it) {
                "google_token_expired" -> {
                    fragment.logOutOfGoogleCalendar()
                }
                "error_in_backend"-> {
                    // activity is null when the fragment is detached, and then no toast is shown.
                    fragment.activity?.let { context ->
                        Toast.makeText(
                            context, fragment.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                "google_calendar_not_sync_message"-> {
                    fragment.activity?.let { context ->
                        Toast.makeText(
                            context,
                            fragment.getString(R.string.calendar_sync_is_in_progress),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
