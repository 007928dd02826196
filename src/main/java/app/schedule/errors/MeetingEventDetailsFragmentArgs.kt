/*
 * Rebuilds the details screen's navigation argument from a Bundle. A "meeting_event_id" that is
 * present but null throws IllegalArgumentException, while a missing key yields the default, which
 * is the two-character string of quote marks rather than an empty string.
 */
package app.schedule.errors

import android.os.Bundle
import androidx.navigation.NavArgs

data class MeetingEventDetailsFragmentArgs(val meetingEventId: String = "\"\"") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MeetingEventDetailsFragmentArgs {
            bundle.setClassLoader(MeetingEventDetailsFragmentArgs::class.java.classLoader)
            val meetingEventId: String
            meetingEventId = if (bundle.containsKey("meeting_event_id")) {
                bundle.getString("meeting_event_id") ?: throw IllegalArgumentException("Argument \"meeting_event_id\" is marked as non-null but was passed a null value.")
            } else {
                "\"\""
            }

            return MeetingEventDetailsFragmentArgs(meetingEventId)
        }
    }
}
