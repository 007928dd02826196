/*
 * Contract for setting up a module from the application and remote config.
 */
package com.brivirel.android.module

import android.app.Application
import app.config.RemoteConfig

interface ModuleInitializer {

    fun initModule(app: Application, config: RemoteConfig)
}
