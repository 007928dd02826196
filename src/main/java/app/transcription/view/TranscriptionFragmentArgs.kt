/*
 * Navigation arguments for the transcription screen, holding a call id read from the
 * "transcription_call_id" bundle key.
 */
package app.transcription.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class TranscriptionFragmentArgs(

    val transcriptionCallId: String = "\"\""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TranscriptionFragmentArgs {
            bundle.classLoader = TranscriptionFragmentArgs::class.java.classLoader
            val __transcriptionCallId : String?
            if (bundle.containsKey("transcription_call_id")) {
                // A key that is present but holds null is rejected with IllegalArgumentException.
                __transcriptionCallId = bundle.getString("transcription_call_id")
                if (__transcriptionCallId == null) {
                    throw IllegalArgumentException("Argument \"transcription_call_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent key falls back to the same default the constructor uses, so only a
                // present-but-null key fails.
                __transcriptionCallId = "\"\""
            }
            return TranscriptionFragmentArgs(
                transcriptionCallId = __transcriptionCallId
            )
        }
    }
}
