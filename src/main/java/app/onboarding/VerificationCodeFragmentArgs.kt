/*
 * Holds the navigation argument that says whether the verification screen runs as part of
 * registration, and rebuilds it from a Bundle.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerificationCodeFragmentArgs(
  val registration: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerificationCodeFragmentArgs {
      bundle.setClassLoader(VerificationCodeFragmentArgs::class.java.classLoader)
      val __registration : Boolean
      // A missing "registration" key yields false, the same as the constructor default.
      if (bundle.containsKey("registration")) {
        __registration = bundle.getBoolean("registration")
      } else {
        __registration = false
      }
      return VerificationCodeFragmentArgs(__registration)
    }
  }
}
