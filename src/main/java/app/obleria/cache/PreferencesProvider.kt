/*
 * Opens the private houston SharedPreferences file on first access and reuses that instance
 * afterwards.
 */
package app.obleria.cache

import android.content.Context
import android.content.SharedPreferences

internal class PreferencesProvider(context: Context){

    val preferences: SharedPreferences
        get() {
            return lazyPreferences.value
        }

    private val lazyPreferences =
            lazy {
                context.getSharedPreferences("houston", Context.MODE_PRIVATE)
            }
}
