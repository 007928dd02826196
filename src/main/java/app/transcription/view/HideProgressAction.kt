/*
 * A no-argument callback that hides the transcription progress layout and does nothing when the
 * fragment has no view.
 */
package app.transcription.view

import android.view.View
import android.widget.LinearLayout
import app.resources.ViewIds
import com.lorrevik.com.ui.transcription.TranscriptionFragment

internal class HideProgressAction(private val fragment : TranscriptionFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.view?.findViewById<LinearLayout>(ViewIds.pbTranscription)?.apply {
            visibility = View.GONE
        }
    }

}
