/*
 * Holds the single Int destination argument and rebuilds it from a Bundle, using 0 when the key is
 * missing.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocalAccessNumberFragmentArgs(
    val destination: Int = 0
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocalAccessNumberFragmentArgs {
            bundle.setClassLoader(LocalAccessNumberFragmentArgs::class.java.classLoader)
            val __destination : Int
            if (bundle.containsKey("destination")) {
                // When the key is missing this reads 0, so a stored 0 cannot be told apart from no
                // destination.
                __destination = bundle.getInt("destination")
            } else {
                __destination = 0
            }
            return LocalAccessNumberFragmentArgs(__destination)
        }
    }
}
