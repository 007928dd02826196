package com.lorrevik.com.ui.billing.lto

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.pricing.PriceFormatter
import app.paywall2.HoustonPaywall
import app.main.core.paywall.PaywallBaseFragment
import app.main.core.paywall.linkLegalText
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import kotlinx.android.synthetic.main.fragment_paywall_lto_green_bot.*
import java.text.MessageFormat

/**
 * Limited-time-offer paywall that always sells the yearly plan; prices arrive through
 * showYearlyPrice.
 */
class PaywallLtoGreenBotFragment : PaywallBaseFragment() {

    override fun getPaywallType(): PaywallType = PaywallType.PAYWALL_LTO

    /**
     * Listeners are attached here, not in onViewCreated, so taps before plans load do nothing.
     */
    override fun onPlansLoaded() {
        btnLtoContinue.setOnClickListener { launchPurchaseFlow() }
        tvInfo.setOnClickListener { openPaywallInfo() }
        tvBack.setOnClickListener { openPlanPicker() }
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        purchaseProgressBar?.visibility = if(inProgress) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? = inflater!!.inflate(R.layout.fragment_paywall_lto_green_bot, container, false)

    override fun onPause() {
        super.onPause()
        // Paired with startCountdown in onResume, so the timer ticks only while the screen is
        // resumed.
        countdownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()

        applyStatusBarStyle(lightStatusBarIcons = false)

        startCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPlanType(SkuPeriod.YEARLY)

        // Remember when the offer countdown was first shown
        if (!HoustonPaywall().isLtoCountdownStarted) {
            // Written only when no countdown has started, so reopening the paywall keeps the first
            // timestamp instead of restarting the offer.
            SharePrefUtil.setLong("lto_countdown_time_start_time", System.currentTimeMillis())
        }

        tvICertify?.let {
            val aggrText = getString(R.string.pp_and_tos)
            linkLegalText(
                it,
                aggrText,
                "limited_time_offer_privacy_policy",
                "limited_time_offer_terms_of_service")
        }

        tvFullPrice?.apply {
            paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    override fun onCountdownToggled(enabled: Boolean) {
        btnLtoContinue?.isEnabled = enabled
    }

    override fun showYearlyPrice(price: PriceFormatter?) {
        // A null price blanks every price field so no stale amount stays visible.
        if (price == null) {
            tvDiscountPercent?.text = ""
            tvFullPrice?.text = ""
            tvDiscountPrice?.text = ""
            tvAutomaticallyRenews?.text = ""
        }

        price?.let {
            tvDiscountPercent?.text = it.getYearlyDiscountText()
            tvFullPrice?.text = it.formatPrice()
            tvDiscountPrice?.text = it.getYearlyPriceText()
            // The renewal statement quotes the same full price shown struck through above.
            tvAutomaticallyRenews?.text =
                MessageFormat.format(getString(R.string.billing_lto_renew_statement), it.formatPrice())
        }
    }

    override fun updateCountdownText(timeLeft: String) {
        tvTimeLeft?.text = timeLeft
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
