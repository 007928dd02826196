package app.platform.tracking.model

/**
 * A purchase the analytics side has not tracked yet: whether it started a trial, the product
 * bought, and where the purchase came from.
 */
data class ActiveSubscription(
    val isTrial: Boolean,
    val sku: String,
    val eventId: String,
    val origin: String,
    val placementId: String
)
