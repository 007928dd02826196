/*
 * Wraps one private SharedPreferences file for the app behind typed getters and setters.
 * initialize must run first: until then every setter does nothing and every getter returns false,
 * an empty string or zero. Later calls to initialize keep the first instance.
 */
package com.lorrevik.com.utilities

import android.content.Context
import android.content.SharedPreferences

object SharePrefUtil {

    private var sharedPreferences: SharedPreferences? = null

    fun initialize(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(
                "com.lorrevik.com.prefs",
                Context.MODE_PRIVATE)
        }
    }

    fun setBoolean(key: String, value: Boolean) {
        // commit writes to disk before returning.
        sharedPreferences?.edit()?.putBoolean(key, value)?.commit()
    }

    fun getBoolean(key: String): Boolean =
        sharedPreferences?.getBoolean(key, false) ?: false

    fun setString(key: String, value: String) {
        sharedPreferences?.edit()?.putString(key, value)?.commit()
    }

    fun getString(key: String): String =
        sharedPreferences?.getString(key, "") ?: ""

    fun setLong(key: String, value: Long) {
        // Unlike the other setters, apply writes in the background and returns at once.
        sharedPreferences?.edit()?.putLong(key, value)?.apply()
    }

    fun getLong(key: String): Long =
        sharedPreferences?.getLong(key, 0L) ?: 0L

    fun setInt(key: String, value: Int) {
        sharedPreferences?.edit()?.putInt(key, value)?.commit()
    }

    fun getInt(key: String): Int =
        sharedPreferences?.getInt(key, 0) ?: 0

    fun clearAllData() {
        sharedPreferences?.edit()?.clear()?.commit()
    }
}
