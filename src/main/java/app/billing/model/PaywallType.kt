/*
 * Enumerates three paywall kinds: two-SKU, LTO and four-SKU.
 */
package app.billing.model

enum class PaywallType {
    PAYWALL_2_SKU,
    PAYWALL_LTO,
    PAYWALL_4_SKU
}
