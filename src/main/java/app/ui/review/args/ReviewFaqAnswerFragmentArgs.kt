/*
 * Reads "answerNumber" from a Bundle and falls back to 0. Since getInt already returns 0 for a
 * missing key, an absent argument and an explicit 0 produce equal objects.
 */
package app.ui.review.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReviewFaqAnswerFragmentArgs(val answerNumber: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReviewFaqAnswerFragmentArgs {
            bundle.setClassLoader(ReviewFaqAnswerFragmentArgs::class.java.classLoader)
            val answerNumber: Int
            answerNumber = if (bundle.containsKey("answerNumber")) {
                bundle.getInt("answerNumber")
            } else {
                0
            }

            return ReviewFaqAnswerFragmentArgs(answerNumber)
        }
    }
}
