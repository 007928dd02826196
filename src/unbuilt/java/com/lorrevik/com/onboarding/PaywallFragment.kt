/*
 * Shows the membership paywall: a yearly and a monthly plan card, a trial label, a restore link
 * and a continue button. selectedPlan is the shared state. applyPlan sets it and repaints the
 * cards and checkboxes, and both applyPlan and showPrices end by rewriting the trial label and the
 * continue-button text from that plan and the trial durations in BillingConfig. Taps go through
 * PaywallClickListener, which calls back into applyPlan, restorePurchases, selectProduct and
 * startPurchase. Views come from getCachedView, whose cache is emptied in onDestroyView.
 */
package com.lorrevik.com.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.checkbox.MaterialCheckBox
import com.leanplum.Leanplum
import com.lorrevik.com.R

import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeParseException

import recorder.app.core.ViewIds
import recorder.app.core.data.BillingConfig
import recorder.app.core.ui.BasePaywallFragment

class PaywallFragment : BasePaywallFragment() {

    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Defaults to YEARLY, so the yearly card is highlighted when the view is first created.
     */
    var selectedPlan = BillingPlan.YEARLY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_paywall, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Leanplum.track("screen_choose_membership")
        (getCachedView(ViewIds.paywallRootView)
                as ConstraintLayout).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        makeTextClickable(getCachedView(ViewIds.tvICertify) as TextView, getString(R.string.pp_and_tos))
        // Paints the initial selection here because the view now exists, and applyPlan's non-null
        // casts would throw without it.
        applyPlan(selectedPlan)
    }

    /**
     * Each tappable view gets its own PaywallClickListener carrying a mode code. The continue
     * listener does not capture a plan; it reads selectedPlan when tapped.
     */
    override fun setClickListeners() {
        (getCachedView(ViewIds.llMonthly)
                as LinearLayout).setOnClickListener(PaywallClickListener(PaywallClickListener.PLAN_SELECTED_MONTHLY, this))

        (getCachedView(ViewIds.llYearly)
                as LinearLayout).setOnClickListener(PaywallClickListener(PaywallClickListener.PLAN_SELECTED_YEARLY, this))

        (getCachedView(ViewIds.tvRestore)
                as TextView).setOnClickListener(PaywallClickListener(PaywallClickListener.RESTORE_SELECTED, this))

        (getCachedView(ViewIds.btnPaywallContinue)
                as Button).setOnClickListener(PaywallClickListener(PaywallClickListener.CONTINUE_SELECTED, this))
    }

    override fun setupCloseButton() {

    }

    /**
     * MONTHLY_PREMIUM has no trial duration, highlights neither card and leaves the
     * continue-button text as it was.
     */
    enum class BillingPlan {
        MONTHLY,
        MONTHLY_PREMIUM,
        YEARLY
    }

    /**
     * Returns the trial length text for a plan, or an empty string when the plan has no trial or
     * its duration cannot be parsed; callers treat empty as no trial.
     */
    private fun getTrialDuration(billingPlan: BillingPlan): String {
        return when (billingPlan) {
            BillingPlan.MONTHLY -> parseTrialDays(BillingConfig.monthlyTrialDuration())
            BillingPlan.MONTHLY_PREMIUM -> ""
            BillingPlan.YEARLY -> parseTrialDays(BillingConfig.yearlyTrialDuration())
        }
    }

    /**
     * Parses an ISO-8601 period string with ThreeTen's Period.parse. Both an empty input and a
     * DateTimeParseException yield "", so a malformed BillingConfig value hides the trial instead
     * of crashing the screen.
     */
    private fun parseTrialDays(trialDuration: String): String {
        return if (trialDuration.isNotEmpty())
            try {
                Period.parse(trialDuration).a().toString()
            } catch (e: DateTimeParseException) {
                ""
            }
        else
            ""
    }

    /**
     * The nullable cast and safe call make this a no-op when getCachedView returns null because
     * the fragment has no view.
     */
    override fun showPurchaseProgress(show: Boolean) {
        (getCachedView(ViewIds.purchaseProgressBar)
                as ProgressBar?)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * With no monthly trial, the monthly card shows the plain sub-price and hides its trial label.
     * Otherwise the price goes into the yearly_price format and the label shows the monthly trial
     * length. The yearly fields are always written, and then the label and button are refreshed
     * for selectedPlan.
     */
    override fun showPrices(monthlyPriceWithCurrency: String, yearlyPriceWithCurrency: String, monthlySubPrice: String, yearlySubPrice: String, discountBadgeText: String) {
        if (BillingConfig.monthlyTrialDuration().isNullOrEmpty()) {
            (getCachedView(ViewIds.tvMonthlyPrice) as TextView?)?.text = monthlySubPrice
            (getCachedView(ViewIds.tvMonthlyTrialLabel) as TextView?)?.visibility = View.GONE
        } else {
            (getCachedView(ViewIds.tvMonthlyPrice) as TextView?)?.text = getString(R.string.yearly_price, monthlySubPrice)
            (getCachedView(ViewIds.tvMonthlyTrialLabel) as TextView?)?.visibility = View.VISIBLE
            (getCachedView(ViewIds.tvMonthlyTrialLabel) as TextView?)?.text = getString(R.string.yearly_free_trial, getTrialDuration(BillingPlan.MONTHLY))
        }
        (getCachedView(ViewIds.tvYearlyMonthlyPrice) as TextView?)?.text = getString(R.string.yearly_free_trial, getTrialDuration(BillingPlan.YEARLY))
        (getCachedView(ViewIds.tvYearlyPrice) as TextView?)?.text = getString(R.string.yearly_price, yearlySubPrice)
        updateTrialLabel()
        updateContinueButton()
    }

    /**
     * The button reads "try free" only when the selected plan's duration string is non-empty. For
     * example, YEARLY with an empty yearly duration shows the plain continue text.
     */
    private fun updateContinueButton() {
        when (selectedPlan) {
            BillingPlan.MONTHLY -> {
                (getCachedView(ViewIds.btnPaywallContinue) as Button?)?.let {
                    it.text = if (BillingConfig.monthlyTrialDuration()?.isNotEmpty() == true)
                        getString(R.string.try_free_and_continue)
                    else
                        getString(R.string.paywall_continue)
                }
            }

            BillingPlan.YEARLY -> {
                (getCachedView(ViewIds.btnPaywallContinue) as Button?)?.let {
                    it.text = if (BillingConfig.yearlyTrialDuration()?.isNotEmpty() == true)
                        getString(R.string.try_free_and_continue)
                    else
                        getString(R.string.paywall_continue)
                }
            }
            else -> {
                // MONTHLY_PREMIUM keeps the current button text
            }
        }
    }

    /**
     * An empty result from getTrialDuration selects the no-trial text; that covers no trial,
     * MONTHLY_PREMIUM and a parse failure. Otherwise the duration fills the trial_label format.
     */
    private fun updateTrialLabel() {
        getTrialDuration(selectedPlan).let { trialDuration ->
            if (trialDuration.isEmpty()) {
                (getCachedView(ViewIds.tvTrialLabel) as TextView?)?.let {
                    it.text = getString(R.string.no_trial_available)
                }
            } else {
                (getCachedView(ViewIds.tvTrialLabel) as TextView?)?.let {
                    it.text = getString(R.string.trial_label, trialDuration)
                }
            }
        }
    }

    /**
     * Stores the plan before repainting, so the label and button updates below read the new value.
     * The non-null casts throw if this is called while the fragment has no view.
     */
    fun applyPlan(billingPlan: BillingPlan) {
        selectedPlan = billingPlan
        when (billingPlan) {
            BillingPlan.MONTHLY -> {
                (getCachedView(ViewIds.llYearly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_border)
                (getCachedView(ViewIds.llMonthly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_fill)
                (getCachedView(ViewIds.cbYearly) as MaterialCheckBox).isChecked = false
                (getCachedView(ViewIds.cbMonthly) as MaterialCheckBox).isChecked = true
            }
            BillingPlan.MONTHLY_PREMIUM -> {
                (getCachedView(ViewIds.llYearly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_border)
                (getCachedView(ViewIds.llMonthly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_border)
                (getCachedView(ViewIds.cbYearly) as MaterialCheckBox).isChecked = false
                (getCachedView(ViewIds.cbMonthly) as MaterialCheckBox).isChecked = false
            }
            BillingPlan.YEARLY -> {
                (getCachedView(ViewIds.llYearly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_fill)
                (getCachedView(ViewIds.llMonthly) as LinearLayout).setBackgroundResource(R.drawable.rounded_paywall_bg_border)
                (getCachedView(ViewIds.cbYearly) as MaterialCheckBox).isChecked = true
                (getCachedView(ViewIds.cbMonthly) as MaterialCheckBox).isChecked = false
            }
        }

        updateTrialLabel()
        updateContinueButton()
    }

    /**
     * Clearing the cache here keeps getCachedView from returning views of a destroyed hierarchy
     * once the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * Returns the view with the given id under the fragment's current root and caches it. A cached
     * null is not trusted: a miss is looked up again on the next call. With no root view the
     * result is null and nothing is cached.
     */
    fun getCachedView(resourceId: Int): View? {
        var cache = cachedViews

        if (cache == null) {
            cache = HashMap()
            cachedViews = cache
        }
        var value = cache[resourceId]

        if (value == null) {
            val root = this.view ?: return null
            value = root.findViewById(resourceId)
            cache[resourceId] = value
        }

        return value
    }
}
