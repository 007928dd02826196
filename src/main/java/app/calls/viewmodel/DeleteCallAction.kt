/*
 * Zero-argument action that deletes a call's database row and, only once that delete's block runs,
 * removes its recording from local storage.
 */
package app.calls.viewmodel

import com.lorrevik.com.data.CallModel
import unnamed.NoOpUnitActionOne

internal class DeleteCallAction(
    private val viewModel: CallsViewModel,
    private val call: CallModel
) : () -> Unit {
    override fun invoke() {
        viewModel.cache.deleteCallFromDatabase(call) {
            viewModel.cache.deleteRecordingFromLocalStorage(call, NoOpUnitActionOne.FIRST, NoOpUnitActionOne.SECOND)
        }
    }
}
