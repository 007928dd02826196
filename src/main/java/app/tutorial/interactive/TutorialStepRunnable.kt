/*
 * Runs the dialer typing animation off the main thread and posts each text change to the UI
 * thread.
 */
package app.tutorial.interactive

import android.widget.TextView
import app.resources.ViewIds
import com.lorrevik.com.ui.tutorial.InteractiveTutorialFragment

/**
 * Types the demo number into the dialer field one character at a time.
 */
class TutorialStepRunnable(
    private val fragment: InteractiveTutorialFragment
) : Runnable {

    override fun run() {
        val sequence = arrayOf("+", "1", "2", "1", "3", "5", "5", "5", "5", "5", "5", "5")
        for (digit in sequence) {
            // If the fragment has no activity or no view, that step changes nothing and the loop
            // goes on.
            fragment.activity?.runOnUiThread {
                val view = fragment.view
                val dialView: TextView? = view?.findViewById(ViewIds.tvDialerKeypadDialNumber)
                if (dialView != null) {
                    val current = view.findViewById<TextView>(ViewIds.tvDialerKeypadDialNumber)?.text
                    dialView.text = "$current$digit"
                }
            }
            // Call run off the main thread, because each of the 12 steps sleeps 50 ms, about 600
            // ms in all.
            Thread.sleep(50)
        }
    }
}
