package app.billing.pricing

//region Paywall Properties
class PaywallConfig(
    val planFeature1: String,
    val planFeature2: String,
    val planFeature3: String,
    val planFeature4: String,
    val planFeature5: String,
    val productBucket: String,
    val ltoProductBucket: String,
    val payWallYearlyTitleText: String,
    val payWallMonthlyTitleText: String,
    val payWallCtaTextTrial: String,
    val variant: Int,
    val showTrial: Boolean
)
//endregion
