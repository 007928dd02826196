/*
 * Shares a recording's public link when the share button is clicked. It shows a progress bar and
 * asks the API service to share the call using the stored session token. Both callbacks given to
 * ShareRecordingCallback hide the bar. When the second callback receives non-empty text, the
 * system share chooser opens with that text. Each click is also tracked with Leanplum.
 */
package app.recording.list

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import app.resources.ViewIds
import app.api.callback.ShareRecordingCallback
import app.network.interceptor.ApiService
import com.leanplum.Leanplum
import com.lorrevik.com.data.CallModel
import com.lorrevik.com.ui.recordings.RecordingShareFragment
import com.lorrevik.com.utilities.SharePrefUtil
import java.util.HashMap

/**
 * Click handler on the share button
 */
class ShareRecordingClickListener constructor(
    val fragment: RecordingShareFragment, val model: CallModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.findCachedViewById(ViewIds.pbShareRecording) as ProgressBar?)?.visibility = View.VISIBLE
        ApiService.create(false)
            .shareCall(
                model.id,
                HashMap<String, String>().apply {
                    // The token is read from shared preferences at click time, so each request
                    // carries whatever value is stored then.
                    this["token"] = SharePrefUtil.getString("session_token")
                })
            .enqueue(ShareRecordingCallback({
                (fragment.findCachedViewById(ViewIds.pbShareRecording) as ProgressBar?)?.visibility =
                    View.GONE
            }, {
                (fragment.findCachedViewById(ViewIds.pbShareRecording) as ProgressBar?)?.visibility =
                    View.GONE
                // With null or empty text, the progress bar is hidden and no chooser appears.
                if (!it.isNullOrEmpty()) {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, it)
                        type = "text/plain"
                    }
                    val shareIntent: Intent = Intent.createChooser(sendIntent, null)
                    // If the fragment has no context by the time the callback runs, the chooser is
                    // skipped.
                    fragment.context?.startActivity(shareIntent)
                }
            }))

        //Adding Leanplum tracking
        Leanplum.track("share_public_url_CTA")
    }
}
