/*
 * Mirrors each emitted boolean onto the swipe-refresh spinner of the recordings fragment. The
 * value must be non-null, and a missing view or layout skips the update.
 */
package app.recording.list

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources.ViewIds
import com.lorrevik.com.ui.recordings.HomeRecordingsFragment

/**
 * Observer for refresh of screen
 */
class RefreshingObserver constructor(val fragment: HomeRecordingsFragment) :
  Observer<Boolean?> {
  override fun onChanged(o: Boolean?) {
    fragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swRecordingsContainer)?.isRefreshing = o!!
  }
}
