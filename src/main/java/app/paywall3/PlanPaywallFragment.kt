/*
 * Builds the plan-picking paywall on top of the feature paywall. onStart reads the Houston remote
 * values into paywallConfig and shows the feature list. It then either requests the product list
 * for the current bucket or starts billing when products are already known. Once SKU details load,
 * or whenever selectPlan changes planType, onSkuDetailsLoaded recomputes the prices,
 * call-to-action, header and yearly trial length and hands them to open hooks that subclasses
 * override to draw. A successful purchase is sent to the server for verification, guarded by an
 * isProcessing flag, and onStop ends the billing connection.
 */
package app.paywall3

import app.api.callback.SkuActiveCallback
import app.api.callback.SkuUpdateCallback
import app.billing.model.PaywallType
import app.billing.model.SkuPeriod
import app.billing.model.TrialType
import app.billing.pricing.PaywallConfig
import app.billing.pricing.PriceFormatter
import app.network.interceptor.ApiService
import app.paywall.PurchaseLoadCallback
import app.paywall.SkuResponseCallback
import app.paywall.SubscriptionErrorCallback
import app.paywall.SubscriptionStatusCallback
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonPaywall.HoustonType
import com.leanplum.Leanplum
import com.lorrevik.com.R
import com.lorrevik.com.data.request.PurchaseTokenRequest
import com.lorrevik.com.utilities.SharePrefUtil
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeParseException
import java.util.HashMap

abstract class PlanPaywallFragment : PaywallFeatureFragment() {

    override fun onPurchaseResult(resultCode: Int, sku: String, purchaseToken: String, restored: Boolean) {
        // 1: verify the purchase, 0: show an error, 2: the purchase is pending
        when (resultCode) {
            1 -> {
                // The cast throws ClassCastException unless the concrete subclass is also an
                // app.paywall.PaywallBaseFragment, whose isProcessing flag guards verification.
                val fragment = this as app.paywall.PaywallBaseFragment
                // A second result that arrives while a verification is in flight is dropped. The
                // flag is set before the request is enqueued, and nothing in this class clears it
                // again.
                if (!fragment.isProcessing) {
                    setPurchaseInProgress(true)
                    fragment.isProcessing = true
                    val onSuccess = SubscriptionStatusCallback(fragment, restored)
                    val onError = SubscriptionErrorCallback(fragment)

                    val headers = HashMap<String, String>()
                    // The stored session token goes in the "token" header to authenticate the
                    // verify call.
                    headers["token"] = SharePrefUtil.getString("session_token")

                    val mRequest = PurchaseTokenRequest(sku, purchaseToken)
                    // The call runs asynchronously, and SkuUpdateCallback receives both the error
                    // handler and the success handler, which is told whether this was a restore.
                    ApiService.create(false).verifyPurchase(headers, mRequest).enqueue(
                        SkuUpdateCallback(
                            onError,
                            onSuccess
                        )
                    )
                }
            }
            0 -> {
                showErrorDialog(
                    requireContext().getString(
                        R.string.error_title
                    ),
                    requireContext().getString(
                        R.string.error_generic
                    )
                )
            }
            // A pending purchase only shows a notice, without verifying. Any result code other
            // than 0, 1 or 2 does nothing.
            2 -> {
                showErrorDialog(
                    requireContext().getString(
                        R.string.pending_transaction_title
                    ),
                    requireContext().getString(
                        R.string.pending_transaction_message
                    )
                )
            }
        }
    }

    override fun onSkuDetailsLoaded() {
        // Skipped when the fragment is detached, since the getString calls below need a context.
        if (context != null) {
            // Both prices are refreshed whatever plan is selected, each looked up for its period
            // with the current trialType.
            showYearlyPrice(createSkuView(findSkuDetails(findSkuId(SkuPeriod.YEARLY, trialType))))
            showMonthlyPrice(createSkuView(findSkuDetails(findSkuId(SkuPeriod.MONTHLY, trialType))))

            val skuId = findSkuId(planType, trialType)
            // A SKU id containing TrialType.TRIAL's value selects the remote trial CTA text,
            // localized when it starts with "label.". A null or non-trial id falls back to the
            // plain continue string.
            val ctaLabel = if (skuId != null && skuId.contains(TrialType.TRIAL.value)) {
                localizeLabel(paywallConfig.payWallCtaTextTrial)
            } else {
                getString(
                    R.string.paywall_continue
                )
            }

            setCtaLabel(ctaLabel)
            val skuDetails = findSkuDetails(findSkuId(planType, trialType))
            val headerLabel: String
            // With no details for the selected plan, the header is empty.
            headerLabel = if (skuDetails != null) {
                var headerStringId = ""
                // For any plan other than MONTHLY or YEARLY, headerStringId stays empty and is
                // used as the header as it is.
                when (planType) {
                    SkuPeriod.MONTHLY -> headerStringId =
                        localizeLabel(paywallConfig.payWallMonthlyTitleText)
                    SkuPeriod.YEARLY -> headerStringId =
                        localizeLabel(paywallConfig.payWallYearlyTitleText)
                    else -> {}
                }

                // The remote value "default" means the header is built from the SKU's free trial
                // period instead. For example, "P7D" gives "7" for trial_label, while an empty or
                // unparsable period gives no_trial_available.
                if (headerStringId == "default") {
                    val period = skuDetails.freeTrialPeriod
                    val trialPeriod: String = formatTrialPeriod(period)
                    if (trialPeriod.isEmpty()) {
                        getString(R.string.no_trial_available)
                    } else {
                        getString(R.string.trial_label, trialPeriod)
                    }
                } else {
                    headerStringId
                }
            } else {
                ""
            }

            setHeaderLabel(headerLabel)

            // The lookup always uses TrialType.TRIAL, whatever trialType is, so a trial length can
            // be shown even when the selected plan has none. It stays empty when that SKU or its
            // trial period is missing.
            var yearlyTrialDays = ""
            val yearlyTrial =
                findSkuDetails(
                    findSkuId(
                        SkuPeriod.YEARLY,
                        TrialType.TRIAL
                    )
                )
            if (yearlyTrial != null) {
                if (yearlyTrial.freeTrialPeriod.isNotEmpty()) {
                    yearlyTrialDays = formatTrialPeriod(yearlyTrial.freeTrialPeriod)
                }
            }
            setYearlyTrialDuration(yearlyTrialDays)
        }
    }

    abstract fun createPaywallState(): PaywallType

    /**
     * These empty hooks are for subclasses to draw state. setPurchaseInProgress(true) is called
     * when verification or product loading starts.
     */
    open fun setPurchaseInProgress(inProgress: Boolean) {

    }

    open fun setHeaderLabel(headerLabel: String) {
    }

    open fun setYearlyTrialDuration(yearlyTrialDuration: String) {
    }

    open fun setCtaLabel(ctaLabel: String) {
    }

    open fun showMonthlyPrice(monthlyPrice: PriceFormatter?) {

    }

    open fun showYearlyPrice(yearlyPrice: PriceFormatter?) {

    }

    open fun onPlansLoaded() {

    }

    /**
     * Stores the choice and then reruns onSkuDetailsLoaded, so the CTA and header follow the new
     * plan.
     */
    open fun selectPlan(plan: SkuPeriod) {
        planType = plan

        when (plan) {
            SkuPeriod.MONTHLY -> Leanplum.track("choose_membership_monthly")
            SkuPeriod.YEARLY -> Leanplum.track("choose_membership_yearly")
            else -> {}
        }

        onSkuDetailsLoaded()
    }

    /**
     * Returns only the days field of an ISO-8601 period. "P1W" gives "7", because parse turns
     * weeks into days, but "P1M" gives "0". Empty or invalid input gives an empty string.
     */
    fun formatTrialPeriod(trialDuration: String): String {
        return if (trialDuration.isNotEmpty()) {
            try {
                Period.parse(trialDuration).days.toString()
            } catch (exception: DateTimeParseException) {
                ""
            }
        } else {
            ""
        }

    }

    /**
     * A null title or message becomes an empty string.
     */
    fun showErrorDialog(title: String?, message: String?) {
        showAlertDialog(title ?: "", message ?: "", getString(R.string.ok))
    }

    override fun onStart() {
        // Must come before super.onStart, because PaywallBaseFragment.onStart tracks the screen by
        // paywallType.
        paywallType = createPaywallState()

        super.onStart()

        val planFeature1 = HoustonPaywall.config.paywallBenefits.planFeature1
        val planFeature2 = HoustonPaywall.config.paywallBenefits.planFeature2
        val planFeature3 = HoustonPaywall.config.paywallBenefits.planFeature3
        val planFeature4 = HoustonPaywall.config.paywallBenefits.planFeature4
        val planFeature5 = HoustonPaywall.config.paywallBenefits.planFeature5
        // Each text value comes from a fresh HoustonPaywall instance, while the plan features come
        // from the shared HoustonPaywall.config.
        val productBucket = HoustonPaywall().getText(HoustonType.ProductBucket)
        val ltoProductBucket = HoustonPaywall().getText(HoustonType.LtoPaywallProductBucket)
        val yearlyTitleText = HoustonPaywall().getText(HoustonType.PaywallYearlyTitleText)
        val monthlyTitleText = HoustonPaywall().getText(HoustonType.PaywallMonthlytitleText)
        val ctaTextTrial = HoustonPaywall().getText(HoustonType.PaywallCtaTextTrial)
        val countdownTimer = HoustonPaywall().getConfigInt(HoustonType.CountDownTimer)
        val showTrial = HoustonPaywall().isFeatureEnabled(HoustonType.SoftPaywall)

        // Replaces the placeholder config on every start, so the remote values are read again each
        // time the fragment starts.
        paywallConfig = PaywallConfig(
            planFeature1, planFeature2, planFeature3,
            planFeature4, planFeature5, productBucket,
            ltoProductBucket, yearlyTitleText, monthlyTitleText,
            ctaTextTrial, countdownTimer, showTrial
        )

        // LTO and 4-SKU paywalls clear trialType, so the later findSkuId calls that use it receive
        // null.
        if (paywallType == PaywallType.PAYWALL_LTO || paywallType == PaywallType.PAYWALL_4_SKU) {
            trialType = null
        }

        context?.let { ctx ->
            val feature1 = if (paywallConfig.planFeature1 == "default" ) {
                ctx.getString(R.string.unlimited_recordings)
            } else {
                paywallConfig.planFeature1
            }
            val feature2 = if (paywallConfig.planFeature2 == "default") {
                ctx.getString(R.string.no_time_limits_on_recordings)
            } else {
                paywallConfig.planFeature2
            }
            val feature3 = if (paywallConfig.planFeature3 == "default") {
                ctx.getString(R.string.no_per_minute_fees)
            } else {
                paywallConfig.planFeature3
            }
            val feature4 = if (paywallConfig.planFeature4 == "default") {
                ctx.getString(R.string.cancel_at_any_time)
            } else {
                paywallConfig.planFeature4
            }
            val feature5 = if (paywallConfig.planFeature5 == "default") {
                ""
            } else {
                paywallConfig.planFeature5
            }

            showFeatures(feature1, feature2, feature3, feature4, feature5)
        }

        // The SoftPaywall feature flag, stored as showTrial, is what is passed to subclasses as
        // the loading state.
        onLoadingChanged(paywallConfig.showTrial)
        onPlansLoaded()

        // Load the products if none are known yet, else start billing
        if (subscriptionSkus.isNullOrEmpty()) {
            setPurchaseInProgress(true)
            // Used as an expression, this when must cover every PaywallType. LTO paywalls load
            // from their own product bucket.
            val productBucketId = when (paywallType) {
                PaywallType.PAYWALL_LTO -> paywallConfig.ltoProductBucket
                PaywallType.PAYWALL_2_SKU,
                PaywallType.PAYWALL_4_SKU -> paywallConfig.productBucket
            }

            // Both casts throw unless the subclass is also an app.paywall.PaywallBaseFragment.
            val onSuccess = SkuResponseCallback(this as app.paywall.PaywallBaseFragment)
            val onError = PurchaseLoadCallback(this as app.paywall.PaywallBaseFragment)
            ApiService.create(false).getSku(productBucketId).enqueue(
                SkuActiveCallback(onError, onSuccess)
            )
        } else {
            // With products already known, billing starts straight away without another network
            // call.
            initBillingClient()
        }

    }

    override fun onStop() {
        super.onStop()
        // The connection ends every time the fragment stops. The next onStart either restarts
        // billing or reloads the products first.
        endBillingConnection()
    }
}
