/*
 * Carries the id and type of the call to share and rebuilds them from a Bundle under "call_id" and
 * "call_type".
 */
package app.recording.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecordingShareFragmentArgs(
  val callId: String = "\"\"",
  val callType: Int = 0
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecordingShareFragmentArgs {
      bundle.setClassLoader(RecordingShareFragmentArgs::class.java.classLoader)
      val __callId : String?
      if (bundle.containsKey("call_id")) {
        __callId = bundle.getString("call_id")
        // A present key mapped to null throws instead of taking the default.
        if (__callId == null) {
          throw IllegalArgumentException("Argument \"call_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Without the key, the id defaults to a string of two quote marks rather than an empty
        // string, and the type defaults to 0.
        __callId = "\"\""
      }
      val __callType : Int
      if (bundle.containsKey("call_type")) {
        __callType = bundle.getInt("call_type")
      } else {
        __callType = 0
      }
      return RecordingShareFragmentArgs(__callId, __callType)
    }
  }
}
