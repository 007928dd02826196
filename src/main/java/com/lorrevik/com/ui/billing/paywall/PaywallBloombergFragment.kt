/*
 * Presents a monthly/yearly two-plan paywall on PaywallBaseFragment, with a pair of checkboxes
 * that shows which plan is selected. The base class drives it through overrides: onPlansLoaded
 * attaches click handlers, showMonthlyPrice and showYearlyPrice fill each plan's price and
 * optional trial label, setCtaLabel sets the continue button text, and onLoadingChanged shows or
 * hides the limited-access link. Selection from this screen goes through selectPlan2, which first
 * forwards to the base selectPlan and then updates the checkboxes, so the two stay in step. Yearly
 * is preselected as soon as the view is created.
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
import app.resources.ViewIds
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.pricing.PriceFormatter
import app.paywall.PaywallBaseFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.lorrevik.com.R

class PaywallBloombergFragment: PaywallBaseFragment() {

    /**
     * Forwards to the base selectPlan first, then checks one box and unchecks the other; for any
     * other SkuPeriod the checkboxes stay as they were. It uses requireView, so it must only run
     * while the view exists.
     */
    fun selectPlan2(plan: SkuPeriod) {
        selectPlan(plan)

        when (plan) {
            SkuPeriod.MONTHLY -> {
                requireView().findViewById<MaterialCheckBox>(ViewIds.cbYearly).run {
                    isChecked = false
                }
                requireView().findViewById<MaterialCheckBox>(ViewIds.cbMonthly).run {
                    isChecked = true
                }
            }

            SkuPeriod.YEARLY -> {
                requireView().findViewById<MaterialCheckBox>(ViewIds.cbYearly).run {
                    isChecked = true
                }
                requireView().findViewById<MaterialCheckBox>(ViewIds.cbMonthly).run {
                    isChecked = false
                }

            }

            else -> {}
        }
    }

    /**
     * While loading, the limited-access link is shown, underlined and given its text; once loading
     * ends it is hidden again. Each property is set through its own lookup, and a missing view
     * just skips that step.
     */
    override fun onLoadingChanged(loading: Boolean) {
        if(loading) {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.let {
                it.visibility = View.VISIBLE
            }
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.let {
                // Assigning paintFlags replaces the flags the TextView held before rather than
                // adding to them.
                it.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            }
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.let {
                it.text = getString(R.string.access_the_app_with_limited_features)
            }
        } else {
            view?.findViewById<TextView>(ViewIds.tvLimitedAccess)?.let {
                it.visibility = View.GONE
            }
        }

    }

    override fun createPaywallState(): PaywallType {
        return PaywallType.PAYWALL_2_SKU
    }

    /**
     * With a free trial, the trial label is made visible and filled with the formatted trial
     * period; without one it is hidden. The price text is set the same way in both branches. A
     * null formatter empties both texts but leaves the label's visibility as it was.
     */
    override fun showMonthlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter != null) {
            if(priceFormatter.hasFreeTrial()) {
                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.let { view ->
                    view.text = priceFormatter.getMonthlyPriceText()
                }

                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.let { view ->
                    view.visibility = View.VISIBLE
                }
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.let { view ->
                    view.text = getString(R.string.yearly_free_trial, formatTrialPeriod(priceFormatter.freeTrialPeriod))
                }
            } else {
                view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.let { view ->
                    view.visibility = View.GONE
                }

                view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.let { view ->
                    view.text = priceFormatter.getMonthlyPriceText()
                }
            }
        } else {

            view?.findViewById<TextView>(ViewIds.tvMonthlyPrice)?.let { view ->
                view.text = ""
            }

            view?.findViewById<TextView>(ViewIds.tvMonthlyTrialLabel)?.let { view ->
                view.text = ""
            }
        }
    }

    /**
     * Uses view?, so a label set after the view is destroyed is dropped without an error.
     */
    override fun setCtaLabel(ctaLabel: String) {
        view?.findViewById<Button>(ViewIds.btnPaywallContinue)?.let {
            it.text = ctaLabel
        }
    }

    /**
     * Tapping a plan row goes through selectPlan2 rather than selectPlan, so the checkboxes follow
     * the selection; each of the other controls hands off to one base-class action.
     */
    override fun onPlansLoaded() {
        requireView().findViewById<LinearLayout>(ViewIds.llMonthly).setOnClickListener {
            selectPlan2(SkuPeriod.MONTHLY)
        }
        requireView().findViewById<LinearLayout>(ViewIds.llYearly).setOnClickListener {
            selectPlan2(SkuPeriod.YEARLY)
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

        // The link is visible only while onLoadingChanged reports loading, but its handler is
        // attached here once plans load.
        requireView().findViewById<TextView>(ViewIds.tvLimitedAccess).setOnClickListener {
            selectFreemium()
        }
    }

    override fun setPurchaseInProgress(inProgress: Boolean) {
        view?.findViewById<ProgressBar>(ViewIds.purchaseProgressBar)?.let {
            it.visibility = if(inProgress) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_paywall_bloomberg,container,false)
    }

    override fun onResume() {
        super.onResume()
        // Passes true, where the limited-time screen passes false.
        applyStatusBarStyle(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvICertify)?.let {
            // The trailing true is an extra argument that the limited-time and win-back screens
            // don't pass.
            setHtmlWithLinks(it,getString(R.string.pp_and_tos),"choose_membership_privacy_policy","choose_membership_terms_of_service",true)
        }
        // Preselects yearly as soon as the view exists, which checks cbYearly and unchecks
        // cbMonthly through selectPlan2.
        selectPlan2(SkuPeriod.YEARLY)
    }

    /**
     * Mirrors showMonthlyPrice for the yearly row, using getPerYearPriceText. A null formatter
     * empties both texts and keeps the trial label's current visibility.
     */
    override fun showYearlyPrice(priceFormatter: PriceFormatter?) {
        if (priceFormatter != null) {
            if(priceFormatter.hasFreeTrial()) {
                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.let { view ->
                    view.text = priceFormatter.getPerYearPriceText()
                }
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.let { view ->
                    view.visibility = View.VISIBLE
                }
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.let { view ->
                    view.text = getString(R.string.yearly_free_trial, formatTrialPeriod(priceFormatter.freeTrialPeriod))
                }
            } else {
                view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.let { view ->
                    view.visibility = View.GONE
                }

                view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.let { view ->
                    view.text = priceFormatter.getPerYearPriceText()
                }

            }
        } else {

            view?.findViewById<TextView>(ViewIds.tvYearlyPrice)?.let { view ->
                view.text = ""
            }
            view?.findViewById<TextView>(ViewIds.tvYearlyTrialLabel)?.let { view ->
                view.text = ""
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
