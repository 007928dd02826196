package app.core

import android.app.Application

/**
 * Application instance access wrapper
 */
object AppContextHolder {

    /**
     * Application instance
     */
    @JvmStatic
    lateinit var app: Application
}
