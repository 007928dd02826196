/*
 * Removes only the call's recording from local storage, without the database delete that
 * DeleteCallAction runs first.
 */
package app.calls.viewmodel

import com.lorrevik.com.data.CallModel
import unnamed.NoOpUnitActionTwo

internal class DeleteRecordingAction(
    private val viewModel: CallsViewModel,
    private val call: CallModel
) : () -> Unit {
    override fun invoke() {
        viewModel.cache.deleteRecordingFromLocalStorage(call, NoOpUnitActionTwo.FIRST, NoOpUnitActionTwo.SECOND)
    }
}
