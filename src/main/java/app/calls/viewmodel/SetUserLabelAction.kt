/*
 * Mutates the given call's userLabel in place, then sends that same object to the cache as a
 * one-item update.
 */
package app.calls.viewmodel

import com.lorrevik.com.data.CallModel

internal class SetUserLabelAction(
    private val viewModel: CallsViewModel,
    private val call: CallModel,
    private val label: String
) : () -> Unit {
    override fun invoke() {
        call.userLabel = label
        viewModel.cache.update(listOf(call), NoOpTask)
    }
}
