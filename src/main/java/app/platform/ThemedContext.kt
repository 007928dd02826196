/*
 * Wraps a Context so that views built from it use AppTheme.
 */
package app.platform

import android.content.Context
import android.view.ContextThemeWrapper
import com.lorrevik.com.R

class ThemedContext(base: Context) : ContextThemeWrapper(base, R.style.AppTheme)
