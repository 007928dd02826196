package app.schedule.errors

import androidx.lifecycle.Observer
import app.platform.Holder
import com.lorrevik.com.ui.schedule.MeetingEventDetailsFragment

/**
 * Consumes the observed one-shot value and logs out of Google Calendar when the token has expired.
 */
internal class GoogleTokenExpiredObserver<T>(private val fragment: MeetingEventDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val holder = value as Holder<*>
        // A holder is handled once; later deliveries of a consumed holder see null and do nothing.
        val content = if (holder.consumed) {
            null
        } else {
            holder.consumed = true
            holder.value
        }

        // Other strings are consumed but ignored.
        if ("google_token_expired" == content as String?) {
            this.fragment.logOutOfGoogleCalendar()
        }
    }
}
