/*
 * Wraps a click lambda as a function object that forwards each view to it.
 */
package app.platform

import android.view.View

class ViewClickListener(
    private val onClick: (View) -> Unit
) : (View) -> Unit {
    override fun invoke(v: View) {
        return onClick(v)
    }
}
