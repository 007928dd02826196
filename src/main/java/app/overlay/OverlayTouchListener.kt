/*
 * Drags a floating window. On each press it remembers where the window and the finger started. On
 * each move it sets the window position to that start plus the finger's total travel. Every new
 * position is saved to shared preferences and pushed to the window through the overlay manager
 * held by CallReceiver, if one is set.
 */
package app.overlay

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lorrevik.com.utilities.SharePrefUtil
import com.lorrevik.com.utilities.call.CallReceiver
import kotlin.math.roundToInt

class OverlayTouchListener(
    private val layoutParams: WindowManager.LayoutParams,
    private val view: View
) : View.OnTouchListener {

    /**
     * Raw screen coordinates of the finger at the last ACTION_DOWN; each move measures travel from
     * here.
     */
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    /**
     * Window position at the last ACTION_DOWN, so each move is computed from the drag start rather
     * than added step by step, and rounding does not build up.
     */
    private var initialLayoutX = 0
    private var initialLayoutY = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialLayoutX = layoutParams.x
                    initialLayoutY = layoutParams.y

                    initialTouchX = it.rawX
                    initialTouchY = it.rawY

                    true
                }
                MotionEvent.ACTION_UP -> {
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: a press at rawX 100 with x 50, then a move to rawX 130.6, gives a
                    // drag of 31 and x 81.
                    val dragAmountX = (it.rawX - initialTouchX).roundToInt()
                    val dragAmountY = (it.rawY - initialTouchY).roundToInt()

                    layoutParams.apply {
                        this.x = initialLayoutX + dragAmountX
                        this.y = initialLayoutY + dragAmountY
                    }

                    SharePrefUtil.setInt(
                        "call_service_overlay_x_position",
                        layoutParams.x
                    )
                    SharePrefUtil.setInt(
                        "call_service_overlay_y_position",
                        layoutParams.y
                    )

                    // This updates the constructor's view, not the one passed to onTouch; if the
                    // manager is null the window stays put, though the position is still saved.
                    CallReceiver.overlayManager?.updateViewLayout(
                        this.view,
                        layoutParams
                    )

                    true
                }
                else -> {
                    // Other actions are not consumed, and a null event also returns false.
                    false
                }
            }
        } ?: false
    }
}
