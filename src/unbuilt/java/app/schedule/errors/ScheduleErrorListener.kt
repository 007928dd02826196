package app.schedule.errors

import android.widget.Toast
import app.platform.Holder
import com.lorrevik.com.R
import com.lorrevik.com.ui.schedule.ScheduleFragment

/**
 * Observer for one-shot error codes from the schedule screen. Codes other than the three handled
 * below are ignored.
 */
internal class ScheduleErrorListener<T>(
    private val fragment: ScheduleFragment
): q.n.q_2<Any> {

    override fun a(o: Any?) {
        // Anything other than a Holder throws ClassCastException here.
        val event = o as Holder<*>
        // The event content is handed out only once; later deliveries give null
        val content = if (event.hasBeenHandled) {
            null
        } else {
            event.hasBeenHandled = true
            event.content
        }

        (content as String?)?.let{
            when(it) {
                "google_token_expired" -> {
                    fragment.logOutOfGoogleCalendar()
                }
                "error_in_backend"-> {
                    // activity is null once the fragment is detached, and then no toast is shown.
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
