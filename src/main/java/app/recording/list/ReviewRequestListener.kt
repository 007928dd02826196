/*
 * When the review-info request completes successfully, launches the in-app review flow on the
 * fragment's activity. It returns early if the fragment is no longer added, because
 * requireActivity would then throw.
 */
package app.recording.list

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.lorrevik.com.ui.recordings.RecordingsPlayerFragment

class ReviewRequestListener<ResultT>(
    private val fragment: RecordingsPlayerFragment,
    private val reviewManager: ReviewManager
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            if (!fragment.isAdded) {
                return
            }
            reviewManager.launchReviewFlow(fragment.requireActivity(), reviewInfo)
        }
    }
}
