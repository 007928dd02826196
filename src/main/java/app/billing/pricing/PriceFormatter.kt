/*
 * Turns one Play Billing SkuDetails into paywall price strings. It converts the base and
 * introductory prices from micros to Doubles and joins them with the currency symbol. The result
 * is slotted into localized string resources through MessageFormat. The fields are computed at
 * construction, so an unknown priceCurrencyCode makes Currency.getInstance throw there.
 */
package app.billing.pricing

import android.content.Context
import app.paywall2.HoustonPaywall
import com.android.billingclient.api.SkuDetails
import com.lorrevik.com.R
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.Currency

class PriceFormatter(val context: Context, val skuDetails: SkuDetails) {

    /**
     * Always prints two fraction digits, and an integer part under 1 prints empty, so 0.5 gives
     * ".50".
     */
    val numberFormat = DecimalFormat("##.00")
    /**
     * Micros to units: 4_990_000 becomes 4.99.
     */
    val price: Double = skuDetails.priceAmountMicros / 1_000_000.0
    val currencySymbol: String = Currency.getInstance(skuDetails.priceCurrencyCode).symbol
    val freeTrialPeriod: String = skuDetails.freeTrialPeriod

    fun getYearlyDiscountText(): String {
        val yearlyPrice = skuDetails.introductoryPriceAmountMicros / 1_000_000.0
        // Percent saved by the introductory price against the base price: 36.0 against 60.0 gives
        // (1 - 0.6) * 100 = 40.
        val yearlyDiscount = (1.0 - yearlyPrice / price) * 100
        val yearlyDiscountRounded = Math.round(yearlyDiscount)
        val paywallVariant = HoustonPaywall.config.ltoPaywallVariation
        // Variants 4 and 5 take the "_only" resource, and any other value takes the plain one.
        return if (paywallVariant != 4 && paywallVariant != 5) {
            MessageFormat.format(context.getString(R.string.billint_lto_yearly_discount_percent), yearlyDiscountRounded)
        } else {
            MessageFormat.format(context.getString(R.string.billint_lto_yearly_discount_percent_only), yearlyDiscountRounded)
        }
    }

    fun hasFreeTrial(): Boolean = skuDetails.freeTrialPeriod.isNotEmpty()

    fun getYearlyPriceText(): String {
        val yearlyPrice = skuDetails.introductoryPriceAmountMicros / 1_000_000.0
        return MessageFormat.format(context.getString(R.string.billing_lto_yearly), currencySymbol, numberFormat.format(yearlyPrice))
    }

    fun getMonthlyPriceText(): String {
        // The price goes in as a raw Double rather than through numberFormat, so its digits follow
        // the resource pattern.
        return MessageFormat.format(context.getString(R.string.billing_monthly_per_month), currencySymbol, price)
    }

    fun formatPrice(): String = MessageFormat.format("{0}{1}", currencySymbol, numberFormat.format(price))

    fun getPerYearPriceText(): String = MessageFormat.format(context.getString(R.string.billing_lto_yearly_per_year), currencySymbol, price)
}
