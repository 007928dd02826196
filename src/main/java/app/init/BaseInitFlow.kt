package app.init

import app.core.AppContextHolder
import app.core.ProviderRegistry

abstract class BaseInitFlow : InitFlow{
    val settings: InitConfig

    init {
         // fails when the application has not been set yet
         AppContextHolder.app
         // Settings are read once at construction, so later provider changes are not seen.
         settings = ProviderRegistry.infrastructureConfigProvider
    }
}
