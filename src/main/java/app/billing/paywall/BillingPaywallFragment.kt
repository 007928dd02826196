/*
 * Hosts a paywall fragment's Play Billing session: initBillingClient builds the client and
 * connects, and a successful setup queries details for the subscription SKUs. If that query finds
 * nothing, it runs once more with the subclass's fallbackSkus, and the loaded details are stored
 * for lookup. launchPurchaseFlow picks a SKU id by planType and trialType, matches it to its
 * loaded details and opens the purchase screen. Purchase and history callbacks are forwarded to
 * subclasses through onPurchaseResult.
 */
package app.billing.paywall

import android.util.Log
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.model.TrialType
import app.billing.pricing.PriceFormatter
import app.paywall.BaseFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.lorrevik.com.R
import org.json.JSONObject

/**
 * Base paywall that owns the billing connection, loads details for the subscription SKUs and
 * reports purchases to subclasses through onPurchaseResult. The overrides are the callbacks of the
 * three implemented Play Billing listeners.
 */
abstract class BillingPaywallFragment : BaseFragment(), PurchasesUpdatedListener, BillingClientStateListener, PurchaseHistoryResponseListener {

    lateinit var playStoreBillingClient: BillingClient

    private var skuDetailsList: List<SkuDetails>? = null
    var subscriptionSkus: List<String>? = null

    private var subscriptionsQueried: Boolean = false
    var currentSku: SkuDetails? = null

    abstract fun fallbackSkus(): List<String>

    open fun onSkuDetailsLoaded() = Unit
    open fun onPurchaseResult(responseCode: Int, sku: String, purchaseToken: String, restored: Boolean) = Unit

    var planType: SkuPeriod = SkuPeriod.MONTHLY
    var paywallType: PaywallType = PaywallType.PAYWALL_2_SKU
    var trialType: TrialType? = TrialType.NO_TRIAL

    /**
     * Callable before initBillingClient, since the isInitialized check keeps the lateinit property
     * from being read while unset.
     */
    fun endBillingConnection() {
        if (::playStoreBillingClient.isInitialized) {
            if (playStoreBillingClient.isReady) {
                playStoreBillingClient.endConnection()
            }
        }
    }

    /**
     * Returns true only when a new connection attempt was started, and its outcome arrives in
     * onBillingSetupFinished. Calling this before initBillingClient throws, because the lateinit
     * client is read unchecked.
     */
    fun ensureConnected(): Boolean {
        return if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    /**
     * Returns null when the fragment has no context or no details were found, so callers must
     * handle a missing formatter.
     */
    fun createSkuView(productDetails: SkuDetails?): PriceFormatter? {
        val context = context
        return if (context != null && productDetails != null) {
            PriceFormatter(context, productDetails)
        } else {
            null
        }
    }

    /**
     * Returns the first id in list order containing planType.value, and also trialType.value when
     * trialType is non-null. For example, if planType.value were "monthly" and trialType null,
     * "x_monthly_trial" would win over a later "x_monthly". The default trialType is NO_TRIAL, not
     * null, so its value must match too.
     */
    fun findSkuId(planType: SkuPeriod, trialType: TrialType?): String? {
        val skuList = subscriptionSkus ?: return null

        skuList.forEach { skuId ->
            if (trialType == null) {
                if (skuId.contains(planType.value)) {
                    return skuId
                }
            } else {
                if (skuId.contains(planType.value) && skuId.contains(trialType.value)) {
                    return skuId
                }
            }
        }

        return null
    }

    /**
     * Matches by exact SKU id against the last successful query result, returning null before any
     * details have loaded.
     */
    fun findSkuDetails(skuId: String?): SkuDetails? {
        skuId ?: return null
        skuDetailsList?.forEach { sku ->
            if (sku.sku == skuId) {
                return sku
            }
        }
        return null
    }

    open fun disconnectBilling() {
        endBillingConnection()
    }

    fun initBillingClient() {
        // Does nothing while the fragment is detached, leaving the client unset.
        context?.let { context ->
            playStoreBillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
            ensureConnected()
        }
    }

    fun querySkuDetails(skuType: String?, skuList: List<String>) {
        // The list is copied before the skuType check, so a null type throws before any request is
        // made.
        val list = ArrayList(skuList)
        if (skuType == null) {
            throw IllegalArgumentException("SKU type must be set")
        }
        val params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(list).build()
        playStoreBillingClient.querySkuDetailsAsync(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                // Any non-OK result is only logged, with no retry and no fallback query.
                if (billingResult.responseCode != 0) {
                    Log.d("BaseBillingClient", billingResult.debugMessage)
                } else if ((skuDetailsList ?: emptyList()).isNotEmpty()) {
                    this@BillingPaywallFragment.skuDetailsList = skuDetailsList
                    activity?.runOnUiThread { onSkuDetailsLoaded() }
                } else {
                    // Nothing found for this type: fall back once to the subscription SKUs
                    if (!subscriptionsQueried) {
                        // The flag is set before re-querying, so the fallback runs at most once
                        // per fragment instance. If the "subs" query also returns nothing, loading
                        // simply stops.
                        subscriptionsQueried = true
                        // subscriptionSkus is assigned only here. Until then, findSkuId returns
                        // null and the re-query in onBillingSetupFinished does nothing.
                        subscriptionSkus = fallbackSkus()
                        subscriptionSkus?.let { querySkuDetails("subs", it) }
                    }
                }
            }
        })
    }

    open fun launchPurchaseFlow() {
        // Returns silently when no SKU id matches, leaving currentSku unchanged.
        val skuId = findSkuId(planType, trialType) ?: return
        val sku = findSkuDetails(skuId)
        // currentSku is set even when no loaded details match, in which case it becomes null and
        // no flow starts.
        currentSku = sku
        if (sku != null) {
            val activity = activity ?: return
            // Builds the billing flow params for the selected SKU and starts the purchase screen
            playStoreBillingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        }
    }

    /**
     * Immediately asks for a new connection, which reports back through onBillingSetupFinished and
     * so re-runs the SKU query.
     */
    override fun onBillingServiceDisconnected() {
        ensureConnected()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            -1 -> ensureConnected()
            0 -> {
                if (purchases != null) {
                    for (i in purchases) {
                        // Pending purchases are reported as 2 and every other state as 1.
                        val purchaseState = if (i.purchaseState == Purchase.PurchaseState.PENDING) 2 else 1
                        // The product id is taken from the purchase JSON, defaulting to "" when
                        // the key is absent.
                        val productId: String = JSONObject(i.originalJson).optString("productId", "")
                        val purchaseToken: String = i.purchaseToken
                         onPurchaseResult(purchaseState,productId,purchaseToken,false)
                    }
                }
            }
            // Code 7 ends the billing connection instead of reporting a result.
            7 -> disconnectBilling()
            else -> Log.i("BaseBillingClient", billingResult.debugMessage)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            // Queries only when subscriptionSkus is already set; otherwise setup succeeds but
            // nothing loads.
            0 -> subscriptionSkus?.let {
                querySkuDetails("subs", it)
            }
            3 -> Log.d("BaseBillingClient", billingResult.debugMessage)
            else -> Log.d("BaseBillingClient", billingResult.debugMessage)
        }
    }

    override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesList: MutableList<PurchaseHistoryRecord>?) {

        // Only the first purchase is restored, with code 1 and restored = true. The token is read
        // from "token", then "purchaseToken", then "". An error code, a null list or an empty list
        // shows the restore error toast when a context exists. Play Billing 4 calls this on its own
        // thread, so the result is handled on the UI thread.
        activity?.runOnUiThread {
        // Everything inside runOnUiThread is skipped when the fragment has no activity, so then
        // neither a result nor a toast appears.
        if (billingResult.responseCode == 0 && purchasesList != null && purchasesList.isNotEmpty()) {
            var productId: String = JSONObject(purchasesList[0].originalJson).optString("productId", "")
            var purchaseToken: String = purchasesList[0].purchaseToken
            onPurchaseResult(1,productId,purchaseToken,true)
        } else {
            // show failed
            context?.let {
                val error = it.getString(R.string.error_restoring_purchase)
                showToast(error)
            }
        }
        }
    }

}
