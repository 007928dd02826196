/*
 * Routes the user once the splash screen is shown, based on a stored session token and the
 * subscription status the server reports. Without a token it goes to consent. With a token it
 * sends the token to getSubscription, and SubscriptionStatusCallback runs one of two handlers. On
 * failure the user is stored as FREEMIUM and sent home. On success the user's account_standing
 * selects grace period, account hold, paid home or paywall; a standing that matches none of the
 * three values leads nowhere.
 */
package com.lorrevik.com.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.paywall.BaseFragment
import app.platform.SubscriptionStatus2 as SubscriptionStatus
import app.paywall2.HoustonPaywall
import app.api.callback.SubscriptionStatusCallback
import app.network.interceptor.ApiService
import com.lorrevik.com.R
import com.lorrevik.com.data.enums.SubscriptionType
import com.lorrevik.com.data.response.SubscriptionResponse
import com.lorrevik.com.main.MainActivity
import com.lorrevik.com.utilities.SharePrefUtil

class SplashFragment : BaseFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val mainActivity = activity as MainActivity
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_splash, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // A missing token yields an empty string here, so a first launch and a cleared session both
    // take the consent path.
    if (SharePrefUtil.getString("session_token").isEmpty()) {
      navigateTo(R.id.action_splashFragment_to_consentFragment)
    } else {
      // Any error treats the user as free, so a network failure still reaches the home screen.
      val subscriptionFailedHandler: (subscriptionErrorValue: String) -> Unit = {
        SharePrefUtil.setString("subscription_type", SubscriptionType.FREEMIUM.value)
        navigateTo(R.id.action_global_homeRecordingsFragment)
      }
      val subscriptionApiSuccessHandler: (response: SubscriptionResponse) -> Unit = { it ->
        when {
          it.account_standing == SubscriptionStatus.GracePeriod.value -> { // Grace Period User
            navigateTo(R.id.action_global_gracePeriodFragment)
          }
          it.account_standing == SubscriptionStatus.AccountHold.value -> { // Account Hold Status
            // Passing isGracePeriod false makes GracePeriodFragment's close action open the
            // paywall instead of home.
            navigateTo(R.id.action_global_gracePeriodFragment,
              bundleOf("isGracePeriod" to false))
          }
          it.account_standing == SubscriptionStatus.GoodStanding.value -> { // Paying User
            when {
              // Good standing alone is not enough: only an active recordings entitlement marks a
              // paid user.
              it.recordings.is_active -> {
                SharePrefUtil.setString("subscription_type", SubscriptionType.PAID_USER.value)
                navigateTo(R.id.action_global_homeRecordingsFragment)
              }
              else -> { // Non-paying users
                SharePrefUtil.setString("subscription_type", SubscriptionType.FREEMIUM.value)
                // The bypass flag lets a free user skip the paywall and go straight home.
                when (SharePrefUtil.getBoolean("user_bypass_paywall")) {
                  false -> {
                    navigateTo(HoustonPaywall().getPaywallDestination())
                  }
                  true -> {
                    navigateTo(R.id.action_global_homeRecordingsFragment)
                  }
                }
              }
            }
          }
        }
      }

      // The token is the only request field.
      val request: MutableMap<String, String> = hashMapOf()
      request["token"] = SharePrefUtil.getString("session_token")

      ApiService.create(false)
        .getSubscription(request).enqueue(
          SubscriptionStatusCallback(
            subscriptionFailedHandler,
            subscriptionApiSuccessHandler
          )
        )
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
