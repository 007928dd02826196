package app.platform.storage

/**
 * Preferences are opened only on first access of customPropPrefs.
 */
class CustomPropStore {
    private val lock = Any()
    private val customPropPrefs by lazy(CustomPropPrefsFactory)
}
