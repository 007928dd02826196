/*
 * Caches one call, passing false where fetchCalls passes isFirst, then hides progressVisible
 * inside insert's block.
 */
package app.calls.viewmodel

import com.lorrevik.com.data.CallModel

internal class InsertCallAction(
    private val viewModel: CallsViewModel
) : (CallModel) -> Unit {
    override fun invoke(call: CallModel) {
        viewModel.cache.insert(listOf(call), false) {
            viewModel.progressVisible.postValue(false)
        }
    }
}
