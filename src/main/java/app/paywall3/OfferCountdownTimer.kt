/*
 * Drives the countdown shown by a TimedPaywallFragment. Each tick sends the time left to the owner
 * as HH:MM:SS text. At the end the text drops to zeros, and, if the timer was built with a
 * positive currentTime and the owner still has an activity, a dialog asks whether to continue with
 * the offer.
 */
package app.paywall3

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.appcompat.app.AlertDialog
import com.lorrevik.com.R
import java.util.concurrent.TimeUnit

internal class OfferCountdownTimer(
    private val owner: TimedPaywallFragment,
    private val currentTime: Long,
    millisUntilFinished: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        owner.updateCountdownText("00:00:00")

        // startCountdown passes the time left as currentTime, so an offer that had already run out
        // when the countdown started finishes silently, without a dialog.
        if (currentTime > 0) {
            owner.activity?.let { activity ->
                AlertDialog.Builder(activity, R.style.AlertDialogStyle).apply {
                    setTitle(owner.getString(R.string.offer_expiring))
                    // Not cancelable, so the user must pick one of the two buttons.
                    setCancelable(false)
                    setMessage(owner.getString(R.string.tap_continue_offer))
                    // Continue opens the paywall info screen, while No thanks (below) opens the
                    // plan picker chosen by HoustonPaywall.
                    setPositiveButton(owner.getString(R.string.btnContinue)) { _, _ ->
                        owner.openPaywallInfo()
                    }
                    setNegativeButton(owner.getString(R.string.no_thanks)) { _, _ ->
                        owner.openPlanPicker()
                    }
                    show()
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onTick(millisUntilFinished: Long) {
        // Each unit is taken modulo 60. For example, 3,723,000 ms gives 1 h, 62 % 60 = 2 min and
        // 3723 % 60 = 3 s, which reads "01:02:03".
        owner.updateCountdownText(
            String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60, // hour
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, // minute
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 // second
            )
        )
    }
}
