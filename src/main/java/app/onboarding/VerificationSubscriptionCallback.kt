/*
 * Routes the user after login based on the subscription response. It always hides pbVerification
 * first. Then, only if the fragment is still added, it compares account_standing with three
 * SubscriptionStatus2 values. Grace period and account hold both open the grace period screen.
 * Good standing stores paid or freemium as subscription_type and opens the local access number
 * screen or the paywall, depending on recordings.is_active.
 */
package app.onboarding

import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import app.paywall2.HoustonPaywall
import app.platform.SubscriptionStatus2
import com.lorrevik.com.R
import com.lorrevik.com.data.enums.SubscriptionType
import com.lorrevik.com.data.response.SubscriptionResponse
import com.lorrevik.com.ui.onboarding.VerificationCodeFragment
import com.lorrevik.com.utilities.SharePrefUtil

class VerificationSubscriptionCallback(private val fragment: VerificationCodeFragment) : (SubscriptionResponse) -> Unit {

    override fun invoke(subscriptionResponse: SubscriptionResponse) {
        fragment.view?.findViewById<ProgressBar>(R.id.pbVerification)?.let {
            it.visibility = View.GONE
        }

        if (fragment.isAdded) {
            // An account_standing that matches none of the three values navigates nowhere, leaving
            // the user here with the bar hidden.
            when (subscriptionResponse.account_standing) {
                SubscriptionStatus2.GracePeriod.value -> {
                    fragment.navigateTo(R.id.action_global_gracePeriodFragment)
                }
                SubscriptionStatus2.AccountHold.value -> {
                    // This uses the same destination as grace period; only the isGracePeriod=false
                    // argument sets this case apart.
                    fragment.navigateTo(R.id.action_global_gracePeriodFragment, bundleOf("isGracePeriod" to false))
                }
                SubscriptionStatus2.GoodStanding.value -> {
                    val hasActiveDid = subscriptionResponse.recordings.is_active
                    if (hasActiveDid) {

                        // Update SubscriptionType
                        SharePrefUtil.setString("subscription_type", SubscriptionType.PAID_USER.value)

                        fragment.navigateTo(R.id.action_global_localAccessNumberFragment)
                    } else {
                        SharePrefUtil.setString("subscription_type", SubscriptionType.FREEMIUM.value)

                        if (fragment.isAdded) {
                            // The destination id comes from a new HoustonPaywall at run time, so
                            // that class decides which paywall opens.
                            fragment.navigateTo(HoustonPaywall().getPaywallDestination())
                        }
                    }
                }
            }
        }
    }

}
