/*
 * A single yes-or-no check; implementations decide what availability means.
 */
package app.attribution

interface ObleRiaAvailability {
    fun isAvailable(): Boolean
}
