/*
 * Carries the sku argument for the winback paywall screen and rebuilds it from a Bundle under the
 * key "sku".
 */
package app.ui.paywall.winback

import android.os.Bundle
import androidx.navigation.NavArgs

data class PaywallWinbackFragmentArgs(
  val sku: String = "\"\""
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaywallWinbackFragmentArgs {
      bundle.setClassLoader(PaywallWinbackFragmentArgs::class.java.classLoader)
      val __sku : String?
      if (bundle.containsKey("sku")) {
        __sku = bundle.getString("sku")
        // A present key mapped to null throws. Only a missing key falls back to the default string
        // of two quote marks.
        if (__sku == null) {
          throw IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.")
        }
      } else {
        __sku = "\"\""
      }
      return PaywallWinbackFragmentArgs(__sku)
    }
  }
}
