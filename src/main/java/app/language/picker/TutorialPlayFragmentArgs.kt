/*
 * Navigation arguments for a tutorial screen, carrying one integer read from the "tut_type" bundle
 * key.
 */
package app.language.picker

import android.os.Bundle
import androidx.navigation.NavArgs

data class TutorialPlayFragmentArgs(

    val tutType: Int = 0
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TutorialPlayFragmentArgs {
            bundle.classLoader = TutorialPlayFragmentArgs::class.java.classLoader
            val __tutType : Int
            // A missing key yields 0, the same as the constructor default, so an absent argument
            // never fails.
            if (bundle.containsKey("tut_type")) {
                __tutType = bundle.getInt("tut_type")
            } else {
                __tutType = 0
            }
            return TutorialPlayFragmentArgs(
                tutType = __tutType
            )
        }
    }
}
