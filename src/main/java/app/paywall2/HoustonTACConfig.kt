/*
 * Holds the remote paywall settings, and Gson reads each field from the snake_case key in its
 * SerializedName. Every parameter has a default, so Kotlin also provides a no-argument
 * constructor. Gson can use that constructor, so keys missing from the JSON keep these defaults.
 */
package app.paywall2

import com.google.gson.annotations.SerializedName

data class HoustonTACConfig(
    @SerializedName("paywall_variation")
    val paywallVariation: Int = 1,

    @SerializedName("product_bucket")
    val productBucket: String = "2_99_19_99a",

    @SerializedName("consent_cta_text")
    val consentCtaText: String = "default",

    @SerializedName("paywall_cta_text")
    val paywallCtaText: String = "default",

    @SerializedName("paywall_cta_text_trial")
    val paywallCtaTextTrial: String = "label.try_free_and_continue",

    @SerializedName("review_app_launch_count")
    val reviewAppLaunchCount: Int = 5,

    @SerializedName("lto_paywall_variation")
    val ltoPaywallVariation: Int = 1,

    @SerializedName("lto_paywall_product_bucket")
    val ltoPaywallProductBucket: String = "19_99y_lto1",

    @SerializedName("count_down_timer")
    val countDownTimer: Int = 5 * 60,

    @SerializedName("soft_paywall")
    val softPaywall: Boolean = true,

    @SerializedName("recordings_limit")
    val recordingsLimit: Boolean = true,

    @SerializedName("google_review_kit")
    val googleReviewKit: Boolean = true,

    @SerializedName("review_recording_count")
    val reviewRecordingCount: Int = 3,

    @SerializedName("monthly_paywall_title_label")
    val monthlyPaywallTitleLabel: String = "default",

    @SerializedName("yearly_paywall_title_label")
    val yearlyPaywallTitleLabel: String = "label.keep_a_record_of_important_calls",

    @SerializedName("paywall_benefits")
    val paywallBenefits: PaywallBenefits = PaywallBenefits()
) {

    /**
     * Plan feature lines; unlike the outer fields these are var, so they can be changed after
     * parsing.
     */
    data class PaywallBenefits(
        @SerializedName("plan_feature_1")
        var planFeature1: String = "default",

        @SerializedName("plan_feature_2")
        var planFeature2: String = "default",

        @SerializedName("plan_feature_3")
        var planFeature3: String = "default",

        @SerializedName("plan_feature_4")
        var planFeature4: String = "default",

        @SerializedName("plan_feature_5")
        var planFeature5: String = "default"
    )
}
