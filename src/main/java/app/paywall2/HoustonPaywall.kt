/*
 * Answers paywall questions from one remote config held in the companion. Text, integer and on/off
 * values are looked up per HoustonType, and kinds that don't apply to a getter give an empty
 * string, 0 or false. It also picks the navigation action for the paywall to open. A
 * limited-time-offer screen is chosen only while the paywall variation is in ltoVariations and a
 * countdown is still running. The countdown's start time lives in shared preferences under
 * lto_countdown_time_start_time.
 */
package app.paywall2

import androidx.annotation.AnyThread
import com.lorrevik.com.R
import com.lorrevik.com.utilities.SharePrefUtil
import androidx.lifecycle.MutableLiveData

class HoustonPaywall : PaywallBase() {
    companion object {
        var countdownLiveData = MutableLiveData<Boolean>()
        /**
         * Public and mutable, and every instance reads this same config, so replacing it changes
         * all later answers; it starts from the HoustonTACConfig defaults.
         */
        var config: HoustonTACConfig = HoustonTACConfig()
    }

    // Paywall variations that may show the limited-time-offer paywall
    val ltoVariations = intArrayOf(2, 4, 6, 8, 10)

    /**
     * Only ProductBucket, ConsentCTAText, LtoPaywallProductBucket, PaywallCtaTextTrial and the two
     * title kinds return config text; every other kind yields an empty string.
     */
    @AnyThread
    fun getText(houstonType: HoustonType): String {
        return when (houstonType) {
            HoustonType.ProductBucket -> config.productBucket
            HoustonType.PaywallVariation -> ""
            HoustonType.ConsentCTAText -> config.consentCtaText
            HoustonType.ReviewAppLaunchCount -> ""
            HoustonType.LtoPaywallVariation -> ""
            HoustonType.LtoPaywallProductBucket -> config.ltoPaywallProductBucket
            HoustonType.CountDownTimer -> ""
            HoustonType.SoftPaywall -> ""
            HoustonType.RecordingsLimit -> ""
            HoustonType.GoogleReviewKit -> ""
            HoustonType.PaywallCtaTextTrial -> config.paywallCtaTextTrial
            HoustonType.PaywallYearlyTitleText -> config.yearlyPaywallTitleLabel
            HoustonType.PaywallMonthlytitleText -> config.monthlyPaywallTitleLabel
            HoustonType.ReviewRecordingCount -> ""
        }
    }

    /**
     * Returns a config number for PaywallVariation, ReviewAppLaunchCount, LtoPaywallVariation,
     * CountDownTimer and ReviewRecordingCount, and 0 for every other kind.
     */
    @AnyThread
    fun getConfigInt(houstonType: HoustonType): Int {
        return when (houstonType) {
            HoustonType.ProductBucket -> 0
            HoustonType.PaywallVariation -> config.paywallVariation
            HoustonType.ConsentCTAText -> 0
            HoustonType.ReviewAppLaunchCount -> config.reviewAppLaunchCount
            HoustonType.LtoPaywallVariation -> config.ltoPaywallVariation
            HoustonType.LtoPaywallProductBucket -> 0
            HoustonType.CountDownTimer -> config.countDownTimer
            HoustonType.SoftPaywall -> 0
            HoustonType.RecordingsLimit -> 0
            HoustonType.GoogleReviewKit -> 0
            HoustonType.PaywallCtaTextTrial -> 0
            HoustonType.PaywallYearlyTitleText -> 0
            HoustonType.PaywallMonthlytitleText -> 0
            HoustonType.ReviewRecordingCount -> config.reviewRecordingCount

        }
    }

    /**
     * Only SoftPaywall, RecordingsLimit and GoogleReviewKit read a config flag; all other kinds
     * are false.
     */
    @AnyThread
    fun isFeatureEnabled(houstonType: HoustonType): Boolean {
        return when (houstonType) {
            HoustonType.ProductBucket -> false
            HoustonType.PaywallVariation -> false
            HoustonType.ConsentCTAText -> false
            HoustonType.ReviewAppLaunchCount -> false
            HoustonType.LtoPaywallVariation -> false
            HoustonType.LtoPaywallProductBucket -> false
            HoustonType.CountDownTimer -> false
            HoustonType.SoftPaywall -> config.softPaywall
            HoustonType.RecordingsLimit -> config.recordingsLimit
            HoustonType.GoogleReviewKit -> config.googleReviewKit
            HoustonType.ReviewRecordingCount -> false
            HoustonType.PaywallCtaTextTrial -> false
            HoustonType.PaywallYearlyTitleText -> false
            HoustonType.PaywallMonthlytitleText -> false
        }
    }

    /**
     * All three getters switch over this enum with exhaustive when expressions, so adding a kind
     * needs a branch in each or the code will not compile.
     */
    enum class HoustonType {
        ProductBucket,
        PaywallVariation,
        ConsentCTAText,
        ReviewAppLaunchCount,
        LtoPaywallVariation,
        LtoPaywallProductBucket,
        CountDownTimer,
        SoftPaywall,
        RecordingsLimit,
        GoogleReviewKit,
        ReviewRecordingCount,
        PaywallCtaTextTrial,
        PaywallYearlyTitleText,
        PaywallMonthlytitleText,
    }

    fun isLtoCountdownStarted(): Boolean {
        // A stored start time of zero is read as not started.
        return SharePrefUtil.getLong("lto_countdown_time_start_time") != 0L
    }

    fun isVariantInBuckets(): Boolean {
        // True only for variations 2, 4, 6, 8 and 10.
        return config.paywallVariation in ltoVariations
    }

    fun getPaywallDestination(): Int {
        val countDownTimer = SharePrefUtil.getLong("lto_countdown_time_start_time")
        // The config value is in seconds and is scaled to milliseconds. Example: a start of
        // 1,000,000 ms with 300 s ends at 1,300,000 ms, after which isEnd is true.
        var isEnd = (countDownTimer == 0L ||
                countDownTimer + (config.countDownTimer * 1000) < System.currentTimeMillis())

        // A countdown that has not started also counts as ended here, so the regular paywall is
        // chosen.
        if (isEnd.not() && isVariantInBuckets()){
            return getLtoPaywallFragmentId()
        }
        return getPaywallFragmentId()
    }

    fun isCountdownActive(): Boolean {
        return when {
            isVariantInBuckets().not() -> false
            // Unlike getPaywallDestination, this counts a countdown that has not started yet as
            // active for an LTO variation.
            isLtoCountdownStarted().not() -> true
            else -> SharePrefUtil.getLong("lto_countdown_time_start_time") + (config.countDownTimer * 1000) > System.currentTimeMillis()
        }
    }

    fun getPaywallFragmentId(): Int {
        // Variations pair up: 3/4, 5/6, 7/8 and 9/10 each share a screen. Any other value,
        // including 1 and 2, gets the default paywall action.
        if (config.paywallVariation == 3 || config.paywallVariation == 4) {
            return R.id.action_global_paywallBloombergFragment
        } else if (config.paywallVariation == 5 || config.paywallVariation == 6) {
            return R.id.action_global_paywallToggleFragment
        } else if (config.paywallVariation == 7 || config.paywallVariation == 8) {
            return R.id.action_global_paywallToggleBPFragment
        } else if (config.paywallVariation == 9 || config.paywallVariation == 10) {
            return R.id.action_global_paywallToggleTrialFragment
        }

        return R.id.action_global_paywallFragment
    }

    fun getLtoPaywallFragmentId(): Int {
        // Values 1 to 5 each pick a screen; anything else falls back to the same action as 1.
        return when (config.ltoPaywallVariation) {
            1 -> R.id.action_global_paywallLtoFragment
            2 -> R.id.action_global_paywallLtoBlueBotFragment
            3 -> R.id.action_global_paywallLtoGreenBotFragment
            4 -> R.id.action_global_paywallLtoRedBannerFragment
            5 -> R.id.action_global_paywallLtoBlueBannerFragment
            else -> R.id.action_global_paywallLtoFragment
        }
    }
}
