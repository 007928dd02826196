/*
 * Wraps a click callback so that any click less than defaultInterval milliseconds after the last
 * accepted one is ignored; rejected clicks leave the timestamp unchanged.
 */
package app.platform

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    var defaultInterval: Int = 1000, val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
