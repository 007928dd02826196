/*
 * Shows a paywall with two tappable plan cards, monthly and yearly, plus a switch that picks trial
 * or no-trial offers. onViewCreated fills the legal text and always starts on YEARLY. applySku
 * restyles both cards so the selected one has a blue fill with white text and the other a gray
 * border with black text. Listeners are attached only in onPlansLoaded, and the price overrides
 * show or hide each card's trial label depending on whether its formatter has a free trial.
 */
package com.lorrevik.com.ui.billing.paywall

import android.graphics.Paint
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
import app.billing.model.TrialType
import app.billing.pricing.PriceFormatter
import app.paywall.PaywallBaseFragment
import com.lorrevik.com.R
import java.text.MessageFormat

class PaywallToggleTrialFragment : PaywallBaseFragment() {

    override fun createPaywallState(): PaywallType {
        return PaywallType.PAYWALL_4_SKU
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
            val iCertifyTextTemplate = getString(R.string.pp_and_tos)
            setHtmlWithLinks(it, iCertifyTextTemplate, "choose_membership_privacy_policy", "choose_membership_terms_of_service", true)
        }
        // Starts on YEARLY whatever planType holds, so the yearly card is highlighted before any
        // tap.
        applySku(SkuPeriod.YEARLY)
    }

    /**
     * Each branch sets both cards and all six texts, so the result depends only on sku, not on the
     * earlier selection; other periods reach selectPlan but keep the previous styling. Example:
     * MONTHLY gives llMonthly the blue fill and white monthly texts, and the yearly card the gray
     * border and black texts.
     */
    fun applySku(sku: SkuPeriod) {
        selectPlan(sku)
        when (sku) {
            SkuPeriod.MONTHLY -> {

                // The card backgrounds use requireView and throw when there is no view, while the
                // text colours below use view?. and are skipped instead.
                requireView().findViewById<LinearLayout>(ViewIds.llYearly).setBackgroundResource(R.drawable.rounded_paywall_gray_bg_border)
                requireView().findViewById<LinearLayout>(ViewIds.llMonthly).setBackgroundResource(R.drawable.rounded_paywall_blue_bg_fill)

                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.setTextColor(resources.getColor(R.color.colorWhite))
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.setTextColor(resources.getColor(R.color.colorWhite))
                view?.findViewById<TextView>(ViewIds.tvMonthlyPremiumLabel)?.setTextColor(resources.getColor(R.color.colorWhite))

                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.setTextColor(resources.getColor(R.color.colorBlack))
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.setTextColor(resources.getColor(R.color.colorBlack))
                view?.findViewById<TextView>(ViewIds.tvYearlyPremiumLabel)?.setTextColor(resources.getColor(R.color.colorBlack))

            }

            SkuPeriod.YEARLY -> {
                requireView().findViewById<LinearLayout>(ViewIds.llYearly).setBackgroundResource(R.drawable.rounded_paywall_blue_bg_fill)
                requireView().findViewById<LinearLayout>(ViewIds.llMonthly).setBackgroundResource(R.drawable.rounded_paywall_gray_bg_border)

                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.setTextColor(resources.getColor(R.color.colorBlack))
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.setTextColor(resources.getColor(R.color.colorBlack))
                view?.findViewById<TextView>(ViewIds.tvMonthlyPremiumLabel)?.setTextColor(resources.getColor(R.color.colorBlack))

                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.setTextColor(resources.getColor(R.color.colorWhite))
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.setTextColor(resources.getColor(R.color.colorWhite))
                view?.findViewById<TextView>(ViewIds.tvYearlyPremiumLabel)?.setTextColor(resources.getColor(R.color.colorWhite))
            }
            else -> {}
        }
    }

    /**
     * true shows the limited-access link underlined with its text set; false only hides it without
     * resetting text or flags.
     */
    override fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.text = getString(R.string.access_the_app_with_limited_features)
        } else {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPlansLoaded() {

        requireView().findViewById<LinearLayout>(ViewIds.llMonthly).setOnClickListener { applySku(SkuPeriod.MONTHLY) }
        requireView().findViewById<LinearLayout>(ViewIds.llYearly).setOnClickListener { applySku(SkuPeriod.YEARLY) }
        requireView().findViewById<TextView>(ViewIds.tvRestore).setOnClickListener { restorePurchases() }
        requireView().findViewById<Button>(ViewIds.btnPaywallContinue).setOnClickListener { launchPurchaseFlow() }
        requireView().findViewById<ImageView>(ViewIds.imClose).setOnClickListener { onMembershipDismissed() }
        // The limited-access link calls selectFreemium; it is made visible and given its text by
        // onLoadingChanged(true).
        requireView().findViewById<TextView>(ViewIds.tvLimitedAccess).setOnClickListener { selectFreemium() }

        // The switch picks between the trial and non-trial SKUs, then reloads their details
        requireView().findViewById<SwitchCompat>(ViewIds.swSelectSubscription).setOnCheckedChangeListener { _, isChecked ->
            trialType = if (isChecked) TrialType.TRIAL else TrialType.NO_TRIAL
            onSkuDetailsLoaded()
        }

    }

    /**
     * A null formatter empties the price and trial label but keeps the label's visibility. With a
     * free trial, the price goes into the yearly_price template and the label shows
     * yearly_free_trial with the formatted period. Without a free trial, the label is hidden and
     * the plain monthly price text is shown.
     */
    override fun showMonthlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.text = ""

        }
        priceFormatter?.let {
            if (it.hasFreeTrial()) {
                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = getString(R.string.yearly_price, it.getMonthlyPriceText())
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.text =
                    getString(R.string.yearly_free_trial, formatTrialPeriod(it.freeTrialPeriod))
            } else {
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.visibility = View.GONE
                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = it.getMonthlyPriceText()
            }
        }
    }

    /**
     * Same rules as showMonthlyPrice with the per-year price: a formatter without a free trial
     * hides tvYearlyTrialLabel and shows getPerYearPriceText unwrapped.
     */
    override fun showYearlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.text = ""
        }
        priceFormatter?.let {
            if (it.hasFreeTrial()) {
                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = getString(R.string.yearly_price, it.getPerYearPriceText())
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.text = getString(R.string.yearly_free_trial, formatTrialPeriod(it.freeTrialPeriod))
            } else {
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.visibility = View.GONE
                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = it.getPerYearPriceText()
            }
        }
    }

    override fun setCtaLabel(ctaLabel: String) {
        view?.findViewById<Button>(ViewIds.btnPaywallContinue)?.text = ctaLabel
    }

    override fun setYearlyTrialDuration(yearlyTrialDuration: String) {
        // Writes to tvTrialDurationLabel, a separate view from the tvYearlyTrialLabel that
        // showYearlyPrice fills; the resource is a MessageFormat pattern with a {0} slot.
        view?.findViewById<TextView>(ViewIds.tvTrialDurationLabel)?.text = MessageFormat.format(getString(R.string.yearly_trial_label), yearlyTrialDuration)
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.visibility = if (inProgress) View.VISIBLE else View.GONE
    }


    /**
     * attachToRoot is false because the fragment system adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_paywall_toggle_trial, container, false)


}
