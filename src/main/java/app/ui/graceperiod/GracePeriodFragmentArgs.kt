/*
 * Carries the grace period flag for its screen and rebuilds it from a Bundle under
 * "isGracePeriod".
 */
package app.ui.graceperiod

import android.os.Bundle
import androidx.navigation.NavArgs

data class GracePeriodFragmentArgs(
  val isGracePeriod: Boolean = true
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GracePeriodFragmentArgs {
      bundle.setClassLoader(GracePeriodFragmentArgs::class.java.classLoader)
      val __isGracePeriod : Boolean
      if (bundle.containsKey("isGracePeriod")) {
        __isGracePeriod = bundle.getBoolean("isGracePeriod")
      } else {
        // An absent key means true, unlike the registration flag, whose missing key yields false.
        __isGracePeriod = true
      }
      return GracePeriodFragmentArgs(__isGracePeriod)
    }
  }
}
