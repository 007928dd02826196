package app.platform.storage

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/**
 * This is a function object, so it can be passed straight to lazy.
 */
object UserInfoPrefsFactory : () -> SharedPreferences {
    /**
     * AppContextHolder.app must already be set before the first lazy read.
     */
    override fun invoke(): SharedPreferences =
        AppContextHolder.app.getSharedPreferences("platforms_user_info", Context.MODE_PRIVATE)
}
