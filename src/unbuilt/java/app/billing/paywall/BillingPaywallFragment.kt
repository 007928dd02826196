package app.billing.paywall

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.model.TrialType
import app.billing.pricing.PriceFormatter
import app.paywall.BaseFragment
import b.d.a.a.v_2
import com.android.billingclient.api.ProxyBillingActivity
import com.lorrevik.com.R
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Base paywall that owns the billing connection, loads details for the subscription SKUs and
 * reports purchases to subclasses through onPurchaseResult. The overrides a, g, o and n are the
 * callbacks of the three implemented interfaces.
 */
abstract class BillingPaywallFragment : BaseFragment(), b.d.a.a.i, b.d.a.a.c, b.d.a.a.h {

    lateinit var playStoreBillingClient: b.d.a.a.a

    private var skuDetailsList: List<b.d.a.a.j>? = null
    private var subscriptionSkus: List<String>? = null

    /**
     * This makes the "subs" fallback in querySkuDetails run at most once. Without it, every empty
     * result would start another query.
     */
    private var subscriptionsQueried: Boolean = false
    var currentSku: b.d.a.a.j? = null

    abstract fun subscriptionSkuList(): List<String>

    open fun onSkuDetailsLoaded() = Unit
    open fun onPurchaseResult(responseCode: Int, sku: String, purchaseToken: String, restored: Boolean) = Unit

    var planType: SkuPeriod = SkuPeriod.MONTHLY
    var paywallType: PaywallType = PaywallType.PAYWALL_2_SKU
    var trialType: TrialType = TrialType.NO_TRIAL

    /**
     * The isInitialized check lets this run even when initBillingClient never assigned the client
     * because there was no context.
     */
    fun endBillingConnection() {
        if (::playStoreBillingClient.isInitialized) {
            if (playStoreBillingClient.b()) {
                playStoreBillingClient.a()
            }
        }
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * connected. It must follow initBillingClient, or the lateinit read throws.
     */
    fun ensureConnected(): Boolean {
        return if (!playStoreBillingClient.b()) {
            playStoreBillingClient.d(this)
            true
        } else {
            false
        }
    }

    fun createSkuView(productDetails: b.d.a.a.j?): PriceFormatter? {
        val context = context
        return if (context != null && productDetails != null) {
            PriceFormatter(context, productDetails)
        } else {
            null
        }
    }

    /**
     * Returns the first id in subscriptionSkus that contains the plan value, and also the trial
     * value when one is given. If several ids match, list order decides. This stays null until the
     * fallback in querySkuDetails has set subscriptionSkus.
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
     * Matches on d() of each loaded entry. Returns null when skuId is null or no details have
     * loaded yet.
     */
    fun findSkuDetails(skuId: String?): b.d.a.a.j? {
        skuId ?: return null
        skuDetailsList?.forEach { sku ->
            if (sku.d() == skuId) {
                return sku
            }
        }
        return null
    }

    open fun disconnectBilling() {
        endBillingConnection()
    }

    fun initBillingClient() {
        // The client is assigned only while a context exists. Without one it stays uninitialized,
        // and ensureConnected or querySkuDetails would throw.
        context?.let { context ->
            playStoreBillingClient = b.d.a.a.b_2(null, context, this)
            ensureConnected()
        }
    }

    /**
     * A null skuType throws IllegalArgumentException. The list is copied so later changes to the
     * caller's list don't reach the request.
     */
    fun querySkuDetails(skuType: String?, skuList: List<String>) {
        val list = ArrayList(skuList)
        if (skuType == null) {
            throw IllegalArgumentException("SKU type must be set")
        }
        val params = b.d.a.a.k().also {
            it.a = skuType
            it.b = list
        }
        playStoreBillingClient.c(params, object : b.d.a.a.l_2 {
            override fun a(billingResult: b.d.a.a.e, skuDetailsList: List<b.d.a.a.j>?) {
                // A non-zero code is only logged. skuDetailsList keeps its previous value and
                // onSkuDetailsLoaded is not called.
                if (billingResult.a != 0) {
                    Log.d("BaseBillingClient", billingResult.b)
                } else if ((skuDetailsList ?: emptyList()).isNotEmpty()) {
                    this@BillingPaywallFragment.skuDetailsList = skuDetailsList
                    // The callback is moved to the UI thread. If the fragment has no activity, the
                    // notification is dropped, but skuDetailsList is already replaced.
                    activity?.runOnUiThread { onSkuDetailsLoaded() }
                } else {
                    // Nothing found for this type: fall back once to the subscription SKUs
                    if (!subscriptionsQueried) {
                        subscriptionsQueried = true
                        // subscriptionSkus is assigned only here. Until then, findSkuId returns
                        // null and the re-query in o does nothing.
                        subscriptionSkus = subscriptionSkuList()
                        subscriptionSkus?.let { querySkuDetails("subs", it) }
                    }
                }
            }
        })
    }

    open fun launchPurchaseFlow() {
        // With no matching id the method returns without touching currentSku. With an id but no
        // loaded details, currentSku becomes null and nothing launches.
        val skuId = findSkuId(planType, trialType) ?: return
        val sku = findSkuDetails(skuId)
        currentSku = sku
        if (sku != null) {
            val activity = activity ?: return
            // Builds the billing flow params for the selected SKU and starts the purchase screen
            Unit.run {
                val skuDetails = sku
                val skuDetailsList = ArrayList<b.d.a.a.j>()
                skuDetailsList.add(skuDetails)
                val skuDetailsParamsList = skuDetailsList.toList()
                // The list built above always holds exactly one entry. These checks pass and the
                // multi-SKU comparisons below are skipped.
                if (skuDetailsParamsList.isEmpty()) {
                    throw IllegalArgumentException("SkuDetails must be provided.")
                }
                for (productDetailsParams in skuDetailsParamsList) {
                    if (productDetailsParams == null) {
                        throw IllegalArgumentException("SKU cannot be null.")
                    }
                }
                if (skuDetailsParamsList.size > 1) {
                    val paramsForFirstSku = skuDetailsParamsList[0]
                    val skuType = paramsForFirstSku.e()

                    for (productDetailsParams in skuDetailsParamsList) {
                        if (skuType != productDetailsParams.e()) {
                            throw IllegalArgumentException("SKUs should have the same type.")
                        }
                    }

                    val packageName = paramsForFirstSku.f()
                    for (productDetailsParams in skuDetailsParamsList) {
                        if (packageName != productDetailsParams.f()) {
                            throw IllegalArgumentException("All SKUs must have the same package name.")
                        }
                    }
                }

                val params = b.d.a.a.d().apply {
                    val paramsList = skuDetailsParamsList.toList()
                    // a is true whenever the first SKU's f() is non-empty. That alone makes
                    // willNeverLaunchFullScreenFlow false and requires l support.
                    a = !paramsList[0].f().isEmpty()
                    b = null
                    e = null

                    c = null

                    d = null

                    f = 0
                    g = ArrayList(paramsList)
                    h = false
                }
                val billingClient = playStoreBillingClient

                val billingClientImpl = billingClient as b.d.a.a.b_2

                // Each failed check reports a fixed v_2 result with null purchases and ends the
                // flow. The checks run in this order: connected, subscriptions, subscription
                // update, extra params, multi-item.
                if (!billingClientImpl.b()) {

                    val billingResult = b.d.a.a.v_2.k
                    billingClientImpl.d.b_4.a_5.g(billingResult, null)
                } else {
                    val paramsList = ArrayList(params.g)
                    val paramsForFirstSku = paramsList[0]
                    val skuType = paramsForFirstSku.e()
                    if (skuType == "subs" && !billingClientImpl.i) {
                        b.j.a.e.f.i.a.b("BillingClient", "Current client doesn't support subscriptions.")

                        val billingResult = b.d.a.a.v_2.m
                        billingClientImpl.d.b_4.a_5.g(billingResult, null)
                    } else {
                        val subscriptionUpdateParams = params.c
                        if (subscriptionUpdateParams != null && !billingClientImpl.j) {
                            b.j.a.e.f.i.a.b("BillingClient", "Current client doesn't support subscriptions update.")

                            val billingResult = b.d.a.a.v_2.n
                            billingClientImpl.d.b_4.a_5.g(billingResult, null)
                        } else {
                            val willNeverLaunchFullScreenFlow = !params.h && params.b == null && params.e == null && params.f == 0 && !params.a
                            if (!willNeverLaunchFullScreenFlow && !billingClientImpl.l) {
                                b.j.a.e.f.i.a.b("BillingClient", "Current client doesn't support extra params for buy intent.")

                                val billingResult = b.d.a.a.v_2.f
                                billingClientImpl.d.b_4.a_5.g(billingResult, null)
                            } else {
                                if (paramsList.size > 1 && !billingClientImpl.o) {
                                    b.j.a.e.f.i.a.b("BillingClient", "Current client doesn't support multi-item purchases.")

                                    val billingResult = b.d.a.a.v_2.o
                                    billingClientImpl.d.b_4.a_5.g(billingResult, null)
                                } else {
                                    val sb = StringBuilder()
                                    for (i in paramsList.indices) {
                                        sb.append(paramsList[i])
                                        if (i < paramsList.size - 1) {
                                            sb.append(", ")
                                        }
                                    }
                                    b.j.a.e.f.i.a.a("BillingClient", "Constructing buy intent for " + sb.toString() + ", item type: " + skuType)

                                    // Only when l is set is the extras bundle built. Otherwise one
                                    // of two plain requests is queued, chosen by whether params.c
                                    // is set.
                                    val future: Future<*> = if (billingClientImpl.l) {
                                        val apiV9Supported = billingClientImpl.m
                                        val pendingPurchasesEnabled = billingClientImpl.q
                                        val libraryVersion = billingClientImpl.b_4
                                        val extraParams = Bundle()
                                        extraParams.putString("playBillingLibraryVersion", libraryVersion)

                                        if (params.f != 0) {
                                            extraParams.putInt("prorationMode", params.f)
                                        }

                                        if (!TextUtils.isEmpty(params.b)) {
                                            extraParams.putString("accountId", params.b)
                                        }

                                        if (!TextUtils.isEmpty(params.e)) {
                                            extraParams.putString("obfuscatedProfileId", params.e)
                                        }

                                        if (params.h) {
                                            extraParams.putBoolean("vr", true)
                                        }
                                        if (!TextUtils.isEmpty(params.c)) {
                                            extraParams.putStringArrayList("skusToReplace", ArrayList<String>(
                                                listOf(params.c)))
                                        }
                                        if (!TextUtils.isEmpty(params.d)) {
                                            extraParams.putString("oldSkuPurchaseToken", params.d)
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("oldSkuPurchaseId", null)
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("paymentsSessionData", null)
                                        }

                                        if (apiV9Supported && pendingPurchasesEnabled) {
                                            extraParams.putBoolean("enablePendingPurchases", true)
                                        }
                                        val skuDetailsTokensList = ArrayList<String>()
                                        val offerIdTokenList = ArrayList<String>()
                                        val offerIdList = ArrayList<String>()
                                        val offerTypeList = ArrayList<Int>()
                                        var hasOfferId = false
                                        var hasOfferType = false
                                        var offerTypePresent = false
                                        for (i in paramsList.indices) {
                                            val skuDetailsParams = paramsList[i]
                                            // The token is read with default "", so SKUs without
                                            // one add nothing to skuDetailsTokens.
                                            if (!skuDetailsParams.b.q("skuDetailsToken", "").isEmpty()) {
                                                skuDetailsTokensList.add(skuDetailsParams.b.q("skuDetailsToken", ""))
                                            }
                                            val offerToken = try {
                                                x.c.c(skuDetailsParams.a).q("offer_id_token", "")
                                            } catch (error: x.c.b_2) {
                                                ""
                                            }

                                            val offerId = skuDetailsParams.b.q("offer_id", "")
                                            val offerType = skuDetailsParams.b.m("offer_type", 0)
                                            // Every SKU adds one entry to each offer list, even an
                                            // empty one, so positions stay aligned with
                                            // paramsList. Each list is attached only when at least
                                            // one entry is non-empty or non-zero.
                                            offerIdTokenList.add(offerToken)
                                            hasOfferId = hasOfferId or !TextUtils.isEmpty(offerToken)
                                            offerIdList.add(offerId)
                                            hasOfferType = hasOfferType or !TextUtils.isEmpty(offerId)
                                            offerTypeList.add(offerType)
                                            offerTypePresent = offerTypePresent or (offerType != 0)

                                        }
                                        if (!skuDetailsTokensList.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens",
                                                skuDetailsTokensList)
                                        }
                                        // Offer tokens need o support. Without it, v_2.g is
                                        // reported and this return leaves launchPurchaseFlow
                                        // entirely.
                                        if (hasOfferId) {
                                            if (!billingClientImpl.o) {
                                                val _billingResult = v_2.g
                                                billingClientImpl.d.b_4.a_5.g(_billingResult, null)
                                                return
                                            }
                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokenList)
                                        }
                                        if (hasOfferType) {
                                            extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIdList)
                                        }
                                        if (offerTypePresent) {
                                            extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypeList)
                                        }
                                        val useDynamicEmailTag = !TextUtils.isEmpty(paramsList[0].f())
                                        if (useDynamicEmailTag) {
                                            extraParams.putString("skuPackageName", paramsList[0].f())
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("accountName", null)
                                        }
                                        // The first SKU is passed to the request directly. Only
                                        // the rest go into additionalSkus, so three SKUs give two
                                        // entries.
                                        val paramsListSize = paramsList.size
                                        if (paramsListSize > 1) {
                                            val skusList = ArrayList<String>(paramsList.size - 1)
                                            for (i in 1 until paramsList.size) {
                                                skusList.add(paramsList[i].d())
                                            }
                                            extraParams.putStringArrayList("additionalSkus", skusList)
                                        }
                                        // When the launching intent carries PROXY_PACKAGE, it is
                                        // forwarded. A failed version lookup records "package not
                                        // found" instead of stopping the flow.
                                        if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                                            val proxyPackageName = activity.intent.getStringExtra("PROXY_PACKAGE")
                                            extraParams.putString("proxyPackage", proxyPackageName)

                                            try {
                                                extraParams.putString("proxyPackageVersion",
                                                    billingClientImpl.e.packageManager.getPackageInfo(proxyPackageName!!, 0).versionName)
                                            } catch (e: PackageManager.NameNotFoundException) {
                                                extraParams.putString("proxyPackageVersion", "package not found")
                                            }
                                        }
                                        val apiVersion: Int
                                        // The version is 15 when p is set and the first SKU has a
                                        // package name. Otherwise it is 9 if m is set, 7 if h is
                                        // set, and 6 if neither. For example, m false and h true
                                        // gives 7.
                                        apiVersion = if (billingClientImpl.p && useDynamicEmailTag) {
                                            15
                                        } else {
                                            if (apiV9Supported) 9 else if (params.h) 7 else 6
                                        }

                                        billingClientImpl.g(b.d.a.a.g0(billingClientImpl, apiVersion, paramsList[0], skuType, params, extraParams), 5000L, null)
                                    } else {
                                        if (subscriptionUpdateParams != null) {
                                            billingClientImpl.g(b.d.a.a.h0(billingClientImpl, params, paramsList[0]), 5000L, null)
                                        } else {
                                            billingClientImpl.g(b.d.a.a.m(billingClientImpl, paramsList[0], skuType), 5000L, null)
                                        }
                                    }

                                    val timeUnit = TimeUnit.MILLISECONDS
                                    try {
                                        try {
                                            // The wait is at most 5000 ms. Timeout and
                                            // cancellation are swallowed so control reaches the
                                            // v_2.l report below. Any other exception reports
                                            // v_2.k instead.
                                            val buyIntentBundle = future[5000L, timeUnit] as Bundle
                                            val responseCode = b.j.a.e.f.i.a.d(buyIntentBundle, "BillingClient")
                                            val debugMessage = b.j.a.e.f.i.a.e(buyIntentBundle, "BillingClient")
                                            // A non-zero code from the bundle is passed on
                                            // unchanged, along with its debug message, and no
                                            // screen is started.
                                            if (responseCode != 0) {
                                                b.j.a.e.f.i.a.b("BillingClient", "Unable to buy item, Error response code: $responseCode")
                                                val billingResult = b.d.a.a.e()
                                                billingResult.a = responseCode
                                                billingResult.b = debugMessage
                                                billingClientImpl.d.b_4.a_5.g(billingResult, null)
                                                return@run
                                            }
                                            val intent = Intent(activity, ProxyBillingActivity::class.java)
                                            // The PendingIntent under "BUY_INTENT" is handed to
                                            // ProxyBillingActivity under the same key.
                                            intent.putExtra("BUY_INTENT", buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT"))
                                            activity.startActivity(intent)
                                            return@run
                                        } catch (e: TimeoutException) {
                                        } catch (e: CancellationException) {
                                        }
                                    } catch (e: Exception) {
                                        b.j.a.e.f.i.a.b("BillingClient", "Exception while launching billing flow: ; for sku: ${sb}; try to reconnect")
                                        val billingResult = b.d.a.a.v_2.k
                                        billingClientImpl.d.b_4.a_5.g(billingResult, null)
                                        return@run
                                    }
                                    b.j.a.e.f.i.a.b("BillingClient", "Time out while launching billing flow: ; for sku: ${sb}; try to reconnect")
                                    val billingResult = b.d.a.a.v_2.l
                                    billingClientImpl.d.b_4.a_5.g(billingResult, null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ensureConnected does nothing when the client is already connected, so repeated calls start
     * at most one attempt per disconnected state.
     */
    override fun a() {
        ensureConnected()
    }

    override fun g(billingResult: b.d.a.a.e, purchases: List<b.d.a.a.f>?) {
        // -1 reconnects, 7 ends the connection, and other non-zero codes are only logged.
        // Purchases are reported only for 0 and a non-null list.
        when (billingResult.a) {
            -1 -> ensureConnected()
            0 -> {
                if (purchases != null) {
                    for (i in purchases) {
                        // A stored state of 4 becomes 2. Any other value, including a missing one
                        // (default 1), becomes 1. For example, purchaseState 4 calls
                        // onPurchaseResult(2, ...).
                        val purchaseState = if (i.c.m("purchaseState", 1) == 4) 2 else 1
                        val productId: String = i.c.q("productId", "")
                        val purchaseToken: String = i.a()
                         onPurchaseResult(purchaseState,productId,purchaseToken,false)
                    }
                }
            }
            7 -> disconnectBilling()
            else -> Log.i("BaseBillingClient", billingResult.b)
        }
    }

    override fun o(billingResult: b.d.a.a.e) {
        when (billingResult.a) {
            // A successful result re-queries "subs" only after the fallback has filled
            // subscriptionSkus.
            0 -> subscriptionSkus?.let {
                querySkuDetails("subs", it)
            }
            3 -> Log.d("BaseBillingClient", billingResult.b)
            else -> Log.d("BaseBillingClient", billingResult.b)
        }
    }

    override fun n(billingResult: b.d.a.a.e, purchasesList: MutableList<b.d.a.a.g>?) {

        // Only the first purchase is restored, with code 1 and restored = true. The token is read
        // from "token", then "purchaseToken", then "". An error code, a null list or an empty list
        // shows the restore error toast when a context exists.
        if (billingResult.a == 0 && purchasesList != null && purchasesList.isNotEmpty()) {
            var productId: String = purchasesList[0].c.q("productId", "")
            var purchaseToken: String = purchasesList[0].c.q("token", purchasesList[0].c.q("purchaseToken", ""))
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
