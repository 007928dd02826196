/*
 * Holds the recordings player's navigation arguments, a call id string and a call type int, and
 * rebuilds them from a Bundle under the keys "call_id" and "call_type".
 */
package app.recording.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecordingsPlayerFragmentArgs(
    val callId: String = "\"\"",
    val callType: Int = 0
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecordingsPlayerFragmentArgs {
            bundle.classLoader = RecordingsPlayerFragmentArgs::class.java.classLoader
            val __callId: String
            // A missing key falls back to the default: the two-character string of quotes for the
            // id and 0 for the type. A key that is present but holds null throws instead.
            if (bundle.containsKey("call_id")) {
                __callId = bundle.getString("call_id")
                    ?: throw IllegalArgumentException("Argument \"call_id\" is marked as non-null but was passed a null value.")
            } else {
                __callId = "\"\""
            }

            val __callType: Int
            if (bundle.containsKey("call_type")) {
                __callType = bundle.getInt("call_type")
            } else {
                __callType = 0
            }


            return RecordingsPlayerFragmentArgs(__callId, __callType)
        }
    }
}
