/*
 * Wraps a value together with a mutable flag marking it consumed.
 */
package app.platform

open class Holder<T>(val value: T) {
    var consumed = false
}
