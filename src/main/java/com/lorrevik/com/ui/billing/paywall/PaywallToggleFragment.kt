/*
 * Shows a monthly-or-yearly paywall where one switch flips between the two plans and only the
 * chosen plan's price is visible. onViewCreated fills the legal text and applies the starting plan
 * from planType. The controls get their listeners only in onPlansLoaded, so the switch does
 * nothing before that call. Every plan change goes through applySku, which calls selectPlan and
 * then swaps which price view is shown; the show and set overrides only write into views and skip
 * quietly once the view is gone.
 */
package com.lorrevik.com.ui.billing.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.resources.ViewIds
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.pricing.PriceFormatter
import app.paywall.PaywallBaseFragment
import com.lorrevik.com.R
import java.text.MessageFormat

class PaywallToggleFragment : PaywallBaseFragment() {

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle(true)
    }

    override fun createPaywallState(): PaywallType {
        return PaywallType.PAYWALL_2_SKU
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
            val iCertifyTextTemplate = getString(R.string.pp_and_tos)
            setHtmlWithLinks(it, iCertifyTextTemplate, "choose_membership_privacy_policy", "choose_membership_terms_of_service", true)
        }

        // Starts on whatever planType holds; a period other than MONTHLY or YEARLY still reaches
        // selectPlan but changes no views.
        applySku(planType)

    }

    /**
     * selectPlan runs before any view lookup, so it has already run even when view is null and
     * every update below is skipped. Example: YEARLY sets the label to yearly_premium, hides
     * tvMonthlyPrice and shows the llYearlyPrice container.
     */
    fun applySku(sku: SkuPeriod) {
        selectPlan(sku)
        when (sku) {
            SkuPeriod.MONTHLY -> {
                view?.findViewById<TextView>(ViewIds.tvSubscriptionDuration)?.text = getString(R.string.monthly_premium)
                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(ViewIds.llYearlyPrice)?.visibility = View.GONE
            }
            SkuPeriod.YEARLY -> {
                view?.findViewById<TextView>(ViewIds.tvSubscriptionDuration)?.text = getString(R.string.yearly_premium)
                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(ViewIds.llYearlyPrice)?.visibility = View.VISIBLE
            }
            else -> {}
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPlansLoaded() {
        // Checked means YEARLY and unchecked MONTHLY; the listener fires only on later toggles,
        // not when it is registered.
        view?.findViewById<SwitchCompat>(ViewIds.swSelectSubscription)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                applySku(SkuPeriod.YEARLY)
            } else {
                applySku(SkuPeriod.MONTHLY)
            }
        }

        // requireView throws IllegalStateException when there is no view, unlike the view?.
        // lookups elsewhere.
        requireView().findViewById<TextView>(ViewIds.tvRestore).setOnClickListener { restorePurchases() }
        requireView().findViewById<Button>(ViewIds.btnPaywallContinue).setOnClickListener { launchPurchaseFlow() }
        requireView().findViewById<ImageView>(ViewIds.imClose).setOnClickListener { onMembershipDismissed() }

    }

    /**
     * A null formatter only clears the text; whether the price is visible is left to applySku.
     */
    override fun showMonthlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = ""
        }
        priceFormatter?.let {
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = it.getMonthlyPriceText()

        }
    }

    override fun showYearlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvYearlyPriceTrialLabel)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = ""
        }
        priceFormatter?.let {
            // yearly_free takes the trial period as formatTrialPeriod renders it, and yearly_price
            // wraps the per-year price text.
            view?.findViewById<TextView>(ViewIds.tvYearlyPriceTrialLabel)?.text = getString(R.string.yearly_free, formatTrialPeriod(it.freeTrialPeriod))
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = getString(R.string.yearly_price, it.getPerYearPriceText())
        }
    }

    override fun setCtaLabel(ctaLabel: String) {
        view?.findViewById<Button>(ViewIds.btnPaywallContinue)?.text = ctaLabel
    }

    override fun setYearlyTrialDuration(yearlyTrialDuration: String) {
        // The resource is parsed as a MessageFormat pattern, so its slot is {0} and a single quote
        // in it starts a quoted section.
        view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.text = MessageFormat.format(getString(R.string.yearly_trial_label), yearlyTrialDuration)
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.visibility = if (inProgress) View.VISIBLE else View.GONE
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_paywall_toggle, container, false)
}
