/*
 * Opens the private custom-property preferences; being a function object, it can be passed
 * directly to lazy().
 */
package app.platform.storage

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

object CustomPropPrefsFactory : () -> SharedPreferences {
    override fun invoke(): SharedPreferences =
        AppContextHolder.app.getSharedPreferences("platforms_st_customprop", Context.MODE_PRIVATE)
}
