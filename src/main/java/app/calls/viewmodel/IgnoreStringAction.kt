/*
 * String callback whose empty body discards the value.
 */
package app.calls.viewmodel

internal object IgnoreStringAction : (String) -> Unit {
    override fun invoke(string: String) {
    }
}
