/*
 * Shows a limited-time yearly offer screen built on PaywallBaseFragment, which calls back into the
 * overrides here. onPlansLoaded wires the buttons, showYearlyPrice fills or clears the price
 * labels, and updateCountdownText and onCountdownToggled show the countdown's state. The countdown
 * is started in onResume and the inherited timer is cancelled in onPause, so it runs only between
 * those two callbacks. The start time is written to shared preferences only when HoustonPaywall
 * reports that no countdown has started yet.
 */
package com.lorrevik.com.ui.billing.lto

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.resources.ViewIds
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.pricing.PriceFormatter
import app.paywall.PaywallBaseFragment
import app.paywall2.HoustonPaywall
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import java.text.MessageFormat

class PaywallLtoRedBannerFragment: PaywallBaseFragment() {

    override fun createPaywallState(): PaywallType {
        return PaywallType.PAYWALL_LTO
    }

    override fun onPlansLoaded() {
        // Listeners are set here rather than in onViewCreated, so they exist only once the base
        // class reports loaded plans; requireView throws IllegalStateException if the view is
        // already gone.
        requireView().findViewById<Button>(ViewIds.btnLtoContinue).setOnClickListener {
            launchPurchaseFlow()
        }
        requireView().findViewById<TextView>(ViewIds.tvInfo).setOnClickListener {
            openPaywallInfo()
        }
        requireView().findViewById<TextView>(ViewIds.tvBack).setOnClickListener {
            openPlanPicker()
        }
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        // Uses view? rather than requireView, so a call that arrives after the view is destroyed
        // does nothing.
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.let {
            it.visibility = if(inProgress) View.VISIBLE else View.GONE
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_paywall_lto_red_banner,container,false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startCountdown in onResume, so the countdown runs only while the screen is
        // resumed.
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(false)
        startCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The plan is fixed to yearly before any price arrives, which matches this screen
        // overriding only showYearlyPrice.
        planType = SkuPeriod.YEARLY

        // Remember when the offer countdown started, only the first time
        if(!HoustonPaywall().isLtoCountdownStarted())
            // Stores epoch milliseconds under a literal key, so any code that reads it must use
            // exactly the same key string.
            SharePrefUtil.setLong("lto_countdown_time_start_time", System.currentTimeMillis())
        requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
            setHtmlWithLinks(it,getString(R.string.pp_and_tos),"limited_time_offer_privacy_policy","limited_time_offer_terms_of_service")
        }

        requireView().findViewById<TextView>(ViewIds.tvFullPrice)?.let {
            // Strikes through the full price so it reads as the old price next to tvDiscountPrice.
            it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun showYearlyPrice(priceFormatter: PriceFormatter?) {

        // A null formatter empties all four labels, so no text is left over from an earlier call.
        if (priceFormatter != null) {

            view?.findViewById<TextView>(ViewIds.tvDiscountPercent)?.let { view ->
                view.text = priceFormatter.getYearlyDiscountText()
            }

            view?.findViewById<TextView>(ViewIds.tvFullPrice)?.let { view ->
                view.text = priceFormatter.formatPrice()
            }

            view?.findViewById<TextView>(ViewIds.tvDiscountPrice)?.let { view ->
                view.text = priceFormatter.getYearlyPriceText()
            }

            // MessageFormat puts the full price into the {0}-style placeholder of the renew
            // string, and it treats single quotes in that resource as escape characters.
            view?.findViewById<TextView>(ViewIds.tvAutomaticallyRenews)?.let { view ->
                view.text =  MessageFormat.format( getString(R.string.billing_lto_renew_statement), priceFormatter.formatPrice())
            }
        } else {
            view?.findViewById<TextView>(ViewIds.tvDiscountPercent)?.let { view ->
                view.text =""
            }

            view?.findViewById<TextView>(ViewIds.tvFullPrice)?.let { view ->
                view.text = ""
            }

            view?.findViewById<TextView>(ViewIds.tvDiscountPrice)?.let { view ->
                view.text = ""
            }

            view?.findViewById<TextView>(ViewIds.tvAutomaticallyRenews)?.let { view ->
                view.text = ""
            }
        }

    }

    override fun onCountdownToggled(enabled: Boolean) {
        // The continue button is enabled only while the countdown is enabled, so once the base
        // class turns the countdown off the offer can't be bought from this button.
        view?.findViewById<Button>(ViewIds.btnLtoContinue)?.let {
            it.isEnabled = enabled
        }
    }

    override fun updateCountdownText(timeLeft: String) {
        view?.findViewById<TextView>(ViewIds.tvTimeLeft)?.let {
            it.text = timeLeft
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
