/*
 * Logs purchase analytics events through BrivirelSdk for one purchase event by matching its sku
 * against the product ids in the verification result. track first looks for an in-app match, then
 * a subscription match, and logs CheckoutCompleteEvent with that product's currency and price when
 * the match has product details. A matching subscription with product details then also gets a
 * TrialStartedEvent or a SubscriptionPurchasedEvent. With no match, or with no product details,
 * nothing is logged.
 */
package com.brivirel.android.transaction.manager.analytics.tracker.purchase

import androidx.annotation.Keep
import com.brivirel.android.BrivirelSdk
import com.brivirel.android.verification.data.ProductDetails
import com.brivirel.android.verification.data.SubscriptionVerification
import com.brivirel.android.verification.data.VerificationResult
import app.tracking.purchase.CheckoutCompleteEvent
import app.tracking.purchase.SubscriptionPurchasedEvent
import app.tracking.purchase.TrialStartedEvent
import app.tracking.PurchaseTracker
import app.platform.tracking.model.ActiveSubscription
import timber.log.Timber

/**
 * Performs purchase events tracking required by the analytics SDK.
 */
@Keep
public class PurchaseEventsTrackerImpl : PurchaseTracker {

    override fun track(verificationResult: VerificationResult, purchaseEvent: ActiveSubscription) {
        val latestInAppVerification =
            verificationResult.purchasesVerification?.inapps?.find { it.productId == purchaseEvent.sku }
        val latestSubscriptionVerification =
            verificationResult.purchasesVerification?.subscriptions?.find { it.productId == purchaseEvent.sku }

        // When both lists contain the sku, the in-app match wins, so the checkout event carries
        // the in-app product's price.
        val latestVerification = latestInAppVerification ?: latestSubscriptionVerification
        latestVerification?.let {
            // Inside run, currency and price refer to the matched product's details.
            it.product?.run {
                Timber.tag("TransactionManager").d("PurchaseEventsTrackerImpl: track CheckoutCompleteEvent")
                BrivirelSdk.logEvent(
                    CheckoutCompleteEvent(
                        latestVerification.productId,
                        purchaseEvent.eventId,
                        purchaseEvent.origin,
                        purchaseEvent.placementId,
                        currency,
                        price
                    )
                )
            }
        }

        // This runs independently of the checkout event, so a subscription purchase logs two
        // events: checkout plus trial or purchase.
        latestSubscriptionVerification?.product?.let {
            trackSubscription(latestSubscriptionVerification, it, purchaseEvent)
        }
    }

    private fun trackSubscription(
        latestSubscriptionVerification: SubscriptionVerification,
        product: ProductDetails,
        purchaseEvent: ActiveSubscription
    ) {
        // A null data or a null trial flag counts as not a trial and logs
        // SubscriptionPurchasedEvent.
        if (latestSubscriptionVerification.data?.isTrial == true) {
            Timber.tag("TransactionManager").d("PurchaseEventsTrackerImpl: track TrialStartedEvent")
            BrivirelSdk.logEvent(
                TrialStartedEvent(
                    latestSubscriptionVerification.productId,
                    purchaseEvent.eventId,
                    purchaseEvent.origin,
                    purchaseEvent.placementId,
                    product.currency,
                    product.price
                )
            )
        } else {
            Timber.tag("TransactionManager").d("PurchaseEventsTrackerImpl: track SubscriptionPurchasedEvent")
            BrivirelSdk.logEvent(
                SubscriptionPurchasedEvent(
                    latestSubscriptionVerification.productId,
                    purchaseEvent.eventId,
                    purchaseEvent.origin,
                    purchaseEvent.placementId,
                    product.currency,
                    product.price
                )
            )
        }
    }
}
