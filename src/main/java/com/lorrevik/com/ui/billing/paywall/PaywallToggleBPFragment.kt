/*
 * Builds a monthly/yearly paywall on top of PaywallBaseFragment, with a switch that flips the base
 * trialType between TRIAL and NO_TRIAL. It reports the PAYWALL_4_SKU type. Setup runs in the same
 * order as the two-plan screen: onViewCreated sets the legal links and preselects yearly, and
 * onPlansLoaded wires the clicks and the switch. Each switch change writes trialType and calls
 * onSkuDetailsLoaded again, so the base class can redraw through the price hooks here. The yearly
 * trial duration text comes in through setYearlyTrialDuration. Plan selection is shown only by row
 * backgrounds.
 */
package com.lorrevik.com.ui.billing.paywall

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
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

/**
 * Unlike PaywallFragment, this screen has no checkboxes. It uses a separate tvYearlyTrialLabel
 * view and a toggle layout resource.
 */
class PaywallToggleBPFragment : PaywallBaseFragment() {

    /**
     * Shows or hides the first four feature containers by whether each text is empty, then sets
     * the four labels. An empty string hides the container and also clears its label.
     */
    override fun showFeatures(
        feature1: String,
        feature2: String,
        feature3: String,
        feature4: String,
        feature5: String
    ) {
        view?.findViewById<LinearLayout>(ViewIds.llPlanFeature1Container)?.visibility =
            if (feature1.isEmpty()) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(ViewIds.llPlanFeature2Container)?.visibility =
            if (feature2.isEmpty()) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(ViewIds.llPlanFeature3Container)?.visibility =
            if (feature3.isEmpty()) View.GONE else View.VISIBLE
        view?.findViewById<LinearLayout>(ViewIds.llPlanFeature4Container)?.visibility =
            if (feature4.isEmpty()) View.GONE else View.VISIBLE
        view?.findViewById<TextView>(ViewIds.tvPlanFeature1Label)?.text = feature1
        view?.findViewById<TextView>(ViewIds.tvPlanFeature2Label)?.text = feature2
        view?.findViewById<TextView>(ViewIds.tvPlanFeature3Label)?.text = feature3
        view?.findViewById<TextView>(ViewIds.tvPlanFeature4Label)?.text = feature4
    }

    override fun setCtaLabel(ctaLabel: String) {
        view?.findViewById<Button>(ViewIds.btnPaywallContinue)?.text = ctaLabel
    }

    override fun setHeaderLabel(headerLabel: String) {
        view?.findViewById<TextView>(ViewIds.tvTrialLabel)?.text = headerLabel
    }

    /**
     * MessageFormat puts yearlyTrialDuration into the {0} slot of the resource pattern. For
     * example, a pattern "Free for {0}" with "7 days" gives "Free for 7 days". MessageFormat
     * treats single quotes as escapes, so an apostrophe in the pattern must be doubled.
     */
    override fun setYearlyTrialDuration(yearlyTrialDuration: String) {
        view?.findViewById<TextView>(ViewIds.tvTrialDurationLabel)?.text =
            MessageFormat.format(
                getString(R.string.yearly_trial_label), yearlyTrialDuration
            )
    }

    /**
     * Every lookup here uses requireView(), so this throws if called after the view is destroyed.
     * Each call replaces the earlier listeners instead of stacking them.
     */
    override fun onPlansLoaded() {
        requireView().findViewById<LinearLayout>(ViewIds.llMonthly).setOnClickListener {
            setSelectedPlan(SkuPeriod.MONTHLY)
        }
        requireView().findViewById<LinearLayout>(ViewIds.llYearly).setOnClickListener {
            setSelectedPlan(SkuPeriod.YEARLY)
        }
        requireView().findViewById<TextView>(ViewIds.tvRestore).setOnClickListener {
            restorePurchases()
        }
        requireView().findViewById<Button>(ViewIds.btnPaywallContinue).setOnClickListener {
            launchPurchaseFlow()
        }
        requireView().findViewById<ImageView>(ViewIds.imClose).setOnClickListener {
            onMembershipDismissed()
        }
        requireView().findViewById<TextView>(ViewIds.tvLimitedAccess).setOnClickListener {
            selectFreemium()
        }
        // The listener fires only on changes, so the switch's initial state is not copied into
        // trialType here. trialType is set before onSkuDetailsLoaded so that the call sees the new
        // value.
        requireView().findViewById<SwitchCompat>(ViewIds.swSelectSubscription)
            .setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                trialType = if (isChecked) TrialType.TRIAL else TrialType.NO_TRIAL
                onSkuDetailsLoaded()
            }
    }

    /**
     * Uses GONE when idle, so the bar frees its layout space.
     */
    override fun setPurchaseInProgress(inProgress: Boolean) {
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.visibility =
            if (inProgress) View.VISIBLE else View.GONE
    }

    /**
     * The limited-access link is visible, underlined and labelled only while loading. Assigning
     * paintFlags replaces any other flags on the view.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.paintFlags =
                Paint.UNDERLINE_TEXT_FLAG
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.text =
                getString(R.string.access_the_app_with_limited_features)
        } else {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.visibility =
                View.GONE
        }
    }

    /**
     * Reports this variant to the base class, unlike the two-plan screen's PAYWALL_2_SKU.
     */
    override fun createPaywallState(): PaywallType {
        return PaywallType.PAYWALL_4_SKU
    }

    /**
     * Trial formatters show the monthly text inside the yearly_price format, plus a visible trial
     * label with the formatted period. Non-trial formatters hide the label and show the raw
     * monthly text.
     */
    override fun showMonthlyPrice(priceFormatter: PriceFormatter?) {
        // A null formatter clears both texts and returns early, without touching the label's
        // visibility.
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.text = ""
            return
        }
        if (priceFormatter.hasFreeTrial()) {
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text =
                getString(R.string.yearly_price, priceFormatter.getMonthlyPriceText())
            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.text =
                getString(
                    R.string.yearly_free_trial,
                    formatTrialPeriod(priceFormatter.freeTrialPeriod)
                )
        } else {
            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.visibility =
                View.GONE
            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.text =
                priceFormatter.getMonthlyPriceText()
        }
    }

    /**
     * Same flow as the monthly row, using the per-year text and tvYearlyTrialLabel. A null
     * formatter only blanks the texts.
     */
    override fun showYearlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter == null) {
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text = ""
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.text = ""
            return
        }
        if (priceFormatter.hasFreeTrial()) {
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text =
                getString(R.string.yearly_price, priceFormatter.getPerYearPriceText())
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.visibility =
                View.VISIBLE
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.text =
                getString(
                    R.string.yearly_free_trial,
                    formatTrialPeriod(priceFormatter.freeTrialPeriod)
                )
        } else {
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.visibility =
                View.GONE
            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.text =
                priceFormatter.getPerYearPriceText()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_paywall_toggle_b_p, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ?.let means a layout without tvICertify skips the privacy-policy and terms setup.
        requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
            setHtmlWithLinks(
                it,
                getString(R.string.pp_and_tos),
                "choose_membership_privacy_policy",
                "choose_membership_terms_of_service"
            )
        }
        // Preselects yearly so the base state and the row backgrounds agree before the user taps.
        setSelectedPlan(SkuPeriod.YEARLY)
    }

    /**
     * selectPlan runs before the visual change, so the base class is updated even for periods not
     * handled below. MONTHLY gives the monthly row the blue fill and the yearly row the gray
     * border, and YEARLY swaps them. Other SkuPeriod values leave both backgrounds unchanged.
     */
    private fun setSelectedPlan(skuPeriod: SkuPeriod) {
        selectPlan(skuPeriod)
        when (skuPeriod) {
            SkuPeriod.MONTHLY -> {
                requireView().findViewById<LinearLayout>(ViewIds.llYearly)
                    .setBackgroundResource(R.drawable.rounded_paywall_gray_bg_border)
                requireView().findViewById<LinearLayout>(ViewIds.llMonthly)
                    .setBackgroundResource(R.drawable.rounded_paywall_blue_bg_fill)
            }

            SkuPeriod.YEARLY -> {
                requireView().findViewById<LinearLayout>(ViewIds.llYearly)
                    .setBackgroundResource(R.drawable.rounded_paywall_blue_bg_fill)
                requireView().findViewById<LinearLayout>(ViewIds.llMonthly)
                    .setBackgroundResource(R.drawable.rounded_paywall_gray_bg_border)
            }

            else -> {}
        }
    }
}
