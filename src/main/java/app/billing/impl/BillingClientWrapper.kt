/*
 * Adapts the Google Play Billing Library client to the app's own BillingClient abstraction. Every
 * call is forwarded to one library client built at construction. The library's callbacks and
 * result types are translated through the listener adapters and extension converters before they
 * reach app listeners. Purchase updates go to the listener given to the constructor, while
 * connection and SKU query results go to the listener passed with each call.
 */
package app.billing.impl

import android.content.Context
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingClientStateListener
import app.billing.abstraction.PurchasesResponseListener
import app.billing.abstraction.PurchasesResult
import app.billing.abstraction.SkuDetailsParams
import app.billing.abstraction.SkuDetailsResponseListener
import app.billing.abstraction.type.BillingType
import app.billing.impl.listener.BillingStateListenerAdapter
import app.billing.impl.listener.PurchasesUpdatedAdapter
import app.billing.impl.listener.SkuDetailsResponseAdapter
import app.extensions.toAbstractPurchase
import app.extensions.toAbstractResult
import app.extensions.toGPString
import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy
import timber.log.Timber

class BillingClientWrapper(
    context: Context,
    purchasesUpdatedListener: PurchasesResponseListener
) :
    BillingClient {

    /**
     * Built once per wrapper with enablePendingPurchases set, so purchase updates from every later
     * operation flow through this one PurchasesUpdatedAdapter.
     */
    private val billingClient: com.android.billingclient.api.BillingClient =
        com.android.billingclient.api.BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(
                PurchasesUpdatedAdapter(purchasesUpdatedListener)
            )
            .build()

    override fun startConnection(billingClientStateListener: BillingClientStateListener) {
        billingClient.startConnection(BillingStateListenerAdapter(billingClientStateListener))
    }

    override fun endConnection() {
        billingClient.endConnection()
    }

    override fun querySkuDetails(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // The app-level SKU type is converted to the library's string form, and the response
        // arrives later on the adapter rather than as a return value.
        billingClient.querySkuDetailsAsync(
            com.android.billingclient.api.SkuDetailsParams.newBuilder()
                .setSkusList(params.skusList)
                .setType(params.skuType.toGPString())
                .build(),
            SkuDetailsResponseAdapter(listener)
        )
    }

    override suspend fun queryPurchases(skuType: BillingClient.SkuType): PurchasesResult {
        // The library call returns its result directly. A null purchases list becomes an empty
        // list, so the returned result never carries null.
        val gpResult = billingClient.queryPurchases(skuType.toGPString())
        val billingResult = gpResult.billingResult
        val result = PurchasesResult(
            billingResult.responseCode,
            billingResult.toAbstractResult(),
            gpResult.purchasesList?.map { gpPurchase -> gpPurchase.toAbstractPurchase() } ?: emptyList()
        )
        Timber.tag(TAG).d("queried purchase result for $skuType is $result")
        return result
    }

    /**
     * attemptCountProvider is invoked only on the not-ready branch, so the count is read just when
     * the strategy needs it.
     */
    override fun initializeWith(readyStrategy: ReadyStrategy, attemptCountProvider: () -> Int) {
        if (billingClient.isReady) readyStrategy.onReady()
        else readyStrategy.onNotReady(attemptCountProvider())
    }

    override val billingType: BillingType
        get() = BillingType.GooglePlayType

    companion object {
        private const val TAG = "BillingClient (Google)"
    }
}
