package app.recording.list

import android.content.Intent
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment

class ReviewRequestListener<ResultT>(
    private val fragment: RecordingsPlayerFragment,
    private val reviewManager: b.j.a.g.a.e.a
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        // A failed review request shows nothing and reports no error.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // The fragment may have been detached while the request ran. requireActivity() would
            // then throw, so the flow ends without showing anything.
            if (!fragment.isAdded) {
                return
            }
            val activity = fragment.requireActivity()
            val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", (reviewInfo as com.google.android.play.core.review.a).e)
            intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
            val resultTask = b.j.a.g.a.g.n<ReviewInfo>()
            intent.putExtra("result_receiver", com.google.android.play.core.review.b_2(reviewManager.b, resultTask))
            // The review dialog is started from the fragment's current activity.
            activity.startActivity(intent)
        }
    }
}
