/*
 * Reads "feedbackType" the same way as ReviewChooserDialogArgs: the value comes from the Bundle or
 * defaults to 0. Because getInt returns 0 when the key is absent, callers cannot tell a missing
 * value from 0.
 */
package app.ui.review.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReviewFeedbackDialogArgs(val feedbackType: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReviewFeedbackDialogArgs {
            bundle.setClassLoader(ReviewFeedbackDialogArgs::class.java.classLoader)
            val feedbackType: Int
            feedbackType = if (bundle.containsKey("feedbackType")) {
                bundle.getInt("feedbackType")
            } else {
                0
            }

            return ReviewFeedbackDialogArgs(feedbackType)
        }
    }
}
