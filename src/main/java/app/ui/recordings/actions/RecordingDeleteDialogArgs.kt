/*
 * Rebuilds the delete dialog's arguments from a Bundle. A "call_id" that is present but null
 * throws IllegalArgumentException, while a missing one becomes the two-character string of quote
 * marks. A missing "call_type" gives 0, the same value getInt returns for an absent key.
 */
package app.ui.recordings.actions

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecordingDeleteDialogArgs(
    val callId: String = "\"\"",
    val callType: Int = 0
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecordingDeleteDialogArgs {
            bundle.setClassLoader(RecordingDeleteDialogArgs::class.java.classLoader)
            var callId: String
            if (bundle.containsKey("call_id")) {
                callId = bundle.getString("call_id") ?: throw IllegalArgumentException("Argument \"call_id\" is marked as non-null but was passed a null value.")
            } else {
                callId = "\"\""
            }

            val callType: Int
            callType = if (bundle.containsKey("call_type")) {
                bundle.getInt("call_type")
            } else {
                0
            }

            return RecordingDeleteDialogArgs(callId, callType)
        }
    }
}
