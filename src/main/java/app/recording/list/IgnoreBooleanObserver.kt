package app.recording.list

import androidx.lifecycle.Observer

/**
 * Ignore any booleans that are emitted
 */
class IgnoreBooleanObserver : Observer<Boolean?> {
  /**
   * Intentionally empty, so the LiveData can be observed without acting on its values.
   */
  override fun onChanged(s: Boolean?) {}
}
