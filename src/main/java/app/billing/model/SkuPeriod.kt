/*
 * Billing periods; each carries a lowercase value, with MONTHLY_PREMIUM's being "premium".
 */
package app.billing.model

enum class SkuPeriod(val value: String) {
    MONTHLY("monthly"),
    MONTHLY_PREMIUM("premium"),
    YEARLY("yearly")
}
