package app.util

import android.content.res.AssetManager
import app.config.RemoteConfig
import app.config.RemoteConfig2
import app.core.AppContextHolder
import platform.module.ModuleType
import timber.log.Timber

/** Starts the module with this platform config; a module not in the build is skipped. */
fun RemoteConfig.initModule(type: ModuleType) {
    val initializer = type.moduleInitializer
    if (initializer == null) Timber.w("${type.name} module is not in the build, skipped")
    else initializer.initModule(AppContextHolder.app, this)
}

fun RemoteConfig.initModules(vararg types: ModuleType) = types.forEach { initModule(it) }

/** A platforms config is valid when it has at least one platform section. */
fun RemoteConfig2.isValid(): Boolean = !platforms.isNullOrEmpty()

fun AssetManager.readAsset(path: String?): String = open(path!!).bufferedReader().use { it.readText() }
