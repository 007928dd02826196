/*
 * Carries one ConfigAdapterFactory, typed by the Config parameter.
 */
package app.houston

import com.brivirel.android.houston.ConfigAdapterFactory

class ConfigAdapterHolder<Config>(
    val configAdapterFactory: ConfigAdapterFactory<Config>,
)
