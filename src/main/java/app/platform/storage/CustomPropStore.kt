/*
 * Holds a shared lock object and lazily opened custom-property preferences.
 */
package app.platform.storage

class CustomPropStore {
    val lock = Any()
    val customPropPrefs by lazy(CustomPropPrefsFactory)
}
