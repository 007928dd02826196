/*
 * Gives the transaction manager a private SharedPreferences file, platforms_tm_prefs, looked up
 * from the context on every call.
 */
package com.brivirel.android.transaction.manager.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The transaction manager's own preferences file.
 */
class Preferences(private val context: Context) {
    fun getSharedPreferences(): SharedPreferences =
        context.getSharedPreferences("platforms_tm_prefs", Context.MODE_PRIVATE)
}
