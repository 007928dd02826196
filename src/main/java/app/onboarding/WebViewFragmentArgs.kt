/*
 * Carries the URL and title for the web view screen and rebuilds them from a Bundle under the keys
 * "webview-url" and "webview-title".
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val webviewUrl: String = "Webview",
  val webviewTitle: String = "Title"
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      val __webviewUrl : String?
      if (bundle.containsKey("webview-url")) {
        __webviewUrl = bundle.getString("webview-url")
        // A present key mapped to null throws instead of taking the default. Only an absent key
        // falls back to "Webview" for the URL or "Title" for the title.
        if (__webviewUrl == null) {
          throw IllegalArgumentException("Argument \"webview-url\" is marked as non-null but was passed a null value.")
        }
      } else {
        __webviewUrl = "Webview"
      }
      val __webviewTitle : String?
      if (bundle.containsKey("webview-title")) {
        __webviewTitle = bundle.getString("webview-title")
        if (__webviewTitle == null) {
          throw IllegalArgumentException("Argument \"webview-title\" is marked as non-null but was passed a null value.")
        }
      } else {
        __webviewTitle = "Title"
      }
      return WebViewFragmentArgs(__webviewUrl, __webviewTitle)
    }
  }
}
