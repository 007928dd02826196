/*
 * Carries the edit dialog's two string arguments and rebuilds them from a navigation Bundle. For a
 * key that is absent, fromBundle uses the default, a string of two quote marks. For a key that is
 * present but holds null, it throws IllegalArgumentException, so an absent key and an explicit
 * null are handled differently.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocalAccessNumberEditDialogArgs(
    val localAccessNumber: String = "\"\"",
    val localAccessNumberLocation: String = "\"\""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocalAccessNumberEditDialogArgs {
            bundle.setClassLoader(LocalAccessNumberEditDialogArgs::class.java.classLoader)
            val __localAccessNumber : String?
            if (bundle.containsKey("localAccessNumber")) {
                __localAccessNumber = bundle.getString("localAccessNumber")
                if (__localAccessNumber == null) {
                    throw IllegalArgumentException("Argument \"localAccessNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                // This is the same default as the constructor parameter, so fromBundle on an empty
                // Bundle equals the no-argument constructor.
                __localAccessNumber = "\"\""
            }
            val __localAccessNumberLocation : String?
            if (bundle.containsKey("localAccessNumberLocation")) {
                __localAccessNumberLocation = bundle.getString("localAccessNumberLocation")
                if (__localAccessNumberLocation == null) {
                    throw IllegalArgumentException("Argument \"localAccessNumberLocation\" is marked as non-null but was passed a null value.")
                }
            } else {
                __localAccessNumberLocation = "\"\""
            }
            return LocalAccessNumberEditDialogArgs(__localAccessNumber, __localAccessNumberLocation)
        }
    }
}
