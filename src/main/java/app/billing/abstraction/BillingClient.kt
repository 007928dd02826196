/*
 * Platform-neutral billing client contract: callers connect with startConnection, get SKU details
 * through a listener callback, query purchases by suspending, and finish with endConnection.
 * billingType names the platform behind it.
 */
package app.billing.abstraction

import com.brivirel.android.billing.abstraction.init.transactionService.ReadyStrategy
import app.billing.abstraction.type.BillingType

interface BillingClient {

    fun querySkuDetails(params: SkuDetailsParams, listener: SkuDetailsResponseListener)

    fun startConnection(listener: BillingClientStateListener)

    suspend fun queryPurchases(skuType: SkuType): PurchasesResult

    fun initializeWith(readyStrategy: ReadyStrategy, block: () -> Int)

    fun endConnection()

    val billingType: BillingType

    enum class SkuType {
        INAPP, SUBS
    }

}
