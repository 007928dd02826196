/*
 * Routes paywall taps to PaywallFragment according to the mode code fixed at construction. The
 * continue mode reads the fragment's selectedPlan at tap time, picks the matching product id,
 * title and tag from BillingConfig, and then starts the purchase.
 */
package com.lorrevik.com.onboarding

import android.view.View

import androidx.fragment.app.Fragment

import recorder.app.core.data.BillingConfig

/**
 * The fragment is cast to PaywallFragment on every tap, so passing any other Fragment throws
 * ClassCastException when a view is tapped.
 */
class PaywallClickListener(private val from: Int, private val fragment: Fragment) : View.OnClickListener {

    companion object {
        const val PLAN_SELECTED_YEARLY = 1
        const val PLAN_SELECTED_MONTHLY = 0
        const val RESTORE_SELECTED = 2
        const val CONTINUE_SELECTED = 3
    }

    override fun onClick(v: View?) {
        when (from) {
            PLAN_SELECTED_YEARLY -> (fragment as PaywallFragment).applyPlan(PaywallFragment.BillingPlan.YEARLY)
            PLAN_SELECTED_MONTHLY -> (fragment as PaywallFragment).applyPlan(PaywallFragment.BillingPlan.MONTHLY)
            RESTORE_SELECTED -> (fragment as PaywallFragment).restorePurchases()
            CONTINUE_SELECTED -> {
                with(fragment as PaywallFragment) {
                    // Any plan other than YEARLY, including MONTHLY_PREMIUM, falls through to the
                    // monthly product.
                    if (selectedPlan == PaywallFragment.BillingPlan.YEARLY)
                        selectProduct(BillingConfig.yearlyProductId(), BillingConfig.yearlyProductTitle(), BillingConfig.yearlyProductTag())
                    else
                        selectProduct(BillingConfig.monthlyProductId(), BillingConfig.monthlyProductTitle(), BillingConfig.monthlyProductTag())
                }
                fragment.startPurchase()
            }
            else -> throw NullPointerException()
        }
    }

}
