package app.paywall3

import android.os.CountDownTimer
import app.paywall2.HoustonPaywall
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil

abstract class TimedPaywallFragment: PlanPaywallFragment() {

    /**
     * Set only by startCountdown; reading it earlier throws.
     */
    lateinit var timer: CountDownTimer

    open fun updateCountdownText(timeLeft: String) {

    }

    open fun onCountdownToggled(countdownActive: Boolean) {

    }

    open fun openPaywallInfo() {
        Leanplum.track("limited_time_offer_paywall_info")
        navigateTo(R.id.action_global_paywallInfoFragment)
    }

    fun openPlanPicker() {
        navigateTo(HoustonPaywall().getPaywallFragmentId())
    }

    fun startCountdown() {
        // Start the timer countdown

        // Get the start time and the timer length
        val startTime: Long = SharePrefUtil.getLong("lto_countdown_time_start_time")
        // variant holds the offer length in seconds and must parse as a Long, else toLong throws.
        val length: Long = paywallConfig.variant.toLong() * 1000L

        // Get the time left until the offer ends
        val diff = (startTime + length) - System.currentTimeMillis()

        // Toggle it active if the timer has not finished yet
        onCountdownToggled(diff > 0)

        // Start the timer with the time left
        timer = OfferCountdownTimer(this, diff, 1000L, diff, 1000L).start()
    }
}
