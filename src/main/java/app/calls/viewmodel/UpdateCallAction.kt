/*
 * Writes one changed call back through the cache with an empty completion.
 */
package app.calls.viewmodel

import com.lorrevik.com.data.CallModel

internal class UpdateCallAction(
    private val viewModel: CallsViewModel
) : (CallModel) -> Unit {
    override fun invoke(input: CallModel) {
        viewModel.cache.update(listOf(input), NoOpCallback)
    }
}
