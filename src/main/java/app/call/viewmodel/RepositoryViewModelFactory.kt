/*
 * Builds either view model from one shared CallsState, casting it to the repository type each
 * constructor needs, and rejects any other class.
 */
package app.call.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.calls.viewmodel.CallsState
import app.calls.viewmodel.CallsViewModel
import app.calls.viewmodel.MeetingEventsViewModel

class RepositoryViewModelFactory internal constructor(
    val repository: CallsState
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CallViewModel::class.java)) {
            // The cast throws ClassCastException if the given CallsState is not a CallsViewModel.
            return CallViewModel(repository as CallsViewModel) as T
        }
        if (modelClass.isAssignableFrom(MeetingEventViewModel::class.java)) {
            return MeetingEventViewModel(repository as MeetingEventsViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
