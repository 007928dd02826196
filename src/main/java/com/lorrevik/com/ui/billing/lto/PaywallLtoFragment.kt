/*
 * Presents the limited-time yearly offer with the fragment_paywall_lto layout. Unlike the sibling
 * LTO screens, it also shows a per-month figure derived from the yearly price. onViewCreated fixes
 * the yearly period, stores the countdown start once, and prepares the legal and full-price text.
 * onPlansLoaded then attaches the tap handlers. The countdown runs from onResume to onPause, and
 * showYearlyPrice fills the price fields from a PriceFormatter or blanks them when none is
 * available.
 */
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
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.paywall.PaywallBaseFragment
import app.resources.ViewIds
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.MessageFormat

class PaywallLtoFragment : PaywallBaseFragment() {

    override fun createPaywallState(): PaywallType = PaywallType.PAYWALL_LTO

    override fun onPlansLoaded() {
        // requireView throws if the view has been destroyed, so plans must arrive while it exists.
        // No handlers are set here before that.
        requireView().findViewById<Button>(ViewIds.btnLtoContinue).setOnClickListener { launchPurchaseFlow() }
        requireView().findViewById<TextView>(ViewIds.tvInfo).setOnClickListener { openPaywallInfo() }
        requireView().findViewById<TextView>(ViewIds.tvBack).setOnClickListener { openPlanPicker() }
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        // GONE removes the bar from layout when idle, and the safe call ignores calls made after
        // the view is gone.
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.visibility = if(inProgress) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragment_paywall_lto, container, false)

    override fun onPause() {
        super.onPause()
        // Cancelled on every pause and restarted in onResume, so the timer never runs in the
        // background.
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()

        applyStatusBarStyle(isLightMode = false)

        // Starts the countdown on each resume, after the status bar style is applied.
        startCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The yearly period is set first so the rest of setup and the base class work with it.
        planType = SkuPeriod.YEARLY

        // Remember when the offer countdown was first shown
        if (!HoustonPaywall().isLtoCountdownStarted()) {
            // Stored only when isLtoCountdownStarted reports false, so a previous start time is
            // kept. The same key is used in each of these LTO fragments.
            SharePrefUtil.setLong("lto_countdown_time_start_time", System.currentTimeMillis())
        }

        view?.findViewById<TextView>(ViewIds.tvICertify)?.let {
            // The pp_and_tos text and the two key strings are passed to setHtmlWithLinks.
            val aggrText = getString(R.string.pp_and_tos)
            setHtmlWithLinks(
                it,
                aggrText,
                "limited_time_offer_privacy_policy",
                "limited_time_offer_terms_of_service")
        }

        view?.findViewById<TextView>(ViewIds.tvFullPrice)?.apply {
            // Assigning outright leaves strike-through as the only paint flag.
            paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    override fun onCountdownToggled(enabled: Boolean) {
        // Lets the continue button be tapped only while the base class reports the countdown as
        // enabled.
        view?.findViewById<Button>(ViewIds.btnLtoContinue)?.isEnabled = enabled
    }

    override fun showYearlyPrice(price: PriceFormatter?) {
        // Blanks four fields when no price is available. tvMonthlyLtoPrice is not among them, so
        // it keeps its last text.
        if (price == null) {
            view?.findViewById<TextView>(ViewIds.tvDiscountPercent)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvFullPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvDiscountPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvAutomaticallyRenews)?.text = ""
        }

        price?.let {
            view?.findViewById<TextView>(ViewIds.tvDiscountPercent)?.text = it.getYearlyDiscountText()
            view?.findViewById<TextView>(ViewIds.tvFullPrice)?.text = it.formatPrice()
            view?.findViewById<TextView>(ViewIds.tvDiscountPrice)?.text = it.getYearlyPriceText()
            // Only runs when the layout has tvMonthlyLtoPrice. Micros are divided by 1,000,000 and
            // then by 12. For example, 59,990,000 micros becomes 59.99, then about 4.999 per
            // month. numberFormat renders that number, "{0}{1}" puts currencySymbol in front, and
            // the result fills the monthly resource string.
            view?.findViewById<TextView>(ViewIds.tvMonthlyLtoPrice)?.let { monthlyPriceTv ->
                val monthlyPriceText= MessageFormat.format(getString(R.string.billing_lto_monthly_with_period),
                    MessageFormat.format("{0}{1}",
                        it.currencySymbol,
                        it.numberFormat.format(it.skuDetails.priceAmountMicros/1000000.00/12)))
                monthlyPriceTv.text = monthlyPriceText
            }
            view?.findViewById<TextView>(ViewIds.tvAutomaticallyRenews)?.text =
                MessageFormat.format(getString(R.string.billing_lto_renew_statement), it.formatPrice())
        }
    }

    override fun updateCountdownText(timeLeft: String) {
        // Displays the remaining time as formatted by the base countdown.
        view?.findViewById<TextView>(ViewIds.tvTimeLeft)?.text = timeLeft
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
