/*
 * Converts between the stored purchase row and the purchase item sent for verification, and maps
 * server and store values onto the verification library's platform and product-detail types. The
 * row/item pair renames bundleId to packageName and back; the platform mappings send Google and
 * Huawei to fixed objects and keep a custom type's name.
 */
package app.mapping

import app.billing.abstraction.SkuDetails
import app.billing.abstraction.type.BillingType
import app.transaction.db.model.entity.PurchaseData
import app.transaction.model.data.PurchaseItem
import app.verification.store.CustomPlatform
import app.verification.store.GooglePlatform
import app.verification.store.HuaweiPlatform
import app.verification.store.PlatformType
import com.brivirel.android.transaction.manager.net.data.ServerBillingType
import com.brivirel.android.verification.data.Period
import com.brivirel.android.verification.data.ProductDetails
import com.brivirel.android.verification.data.Status

/**
 * isActive defaults to true. Id and validationStatus are left to their defaults, so a new row
 * starts at 0 and CANNOT_VERIFY.
 */
fun PurchaseItem.asPurchaseData(isActive: Boolean = true) = PurchaseData(
    productId = productId,
    type = type,
    purchaseToken = purchaseToken,
    orderId = orderId,
    bundleId = packageName,
    developerPayload = developerPayload,
    existOnGoogle = existOnGoogle,
    sdkVersion = sdkVersion,
    isActive = isActive,
    billingType = billingType,
    subscriptionId = subscriptionId
)

/**
 * The row keeps no purchaseData, signature, isAutoRenewing or extraData, so a round trip through
 * asPurchaseData leaves them null here, along with the row's validationStatus and isActive.
 */
fun PurchaseData.asPurchaseItem() = PurchaseItem(
    type = type,
    productId = productId,
    purchaseToken = purchaseToken,
    orderId = orderId,
    packageName = bundleId,
    developerPayload = developerPayload,
    sdkVersion = sdkVersion,
    existOnGoogle = existOnGoogle,
    billingType = billingType,
    subscriptionId = subscriptionId
)

/** The server writes a validation status as the constant's name in any case. */
fun String.toStatus(): Status = Status.valueOf(uppercase())

/**
 * A custom server billing type is carried over by name as a CustomPlatform.
 */
fun ServerBillingType.toResultBillingType(): PlatformType = when (this) {
    ServerBillingType.GoogleBillingType -> GooglePlatform
    ServerBillingType.HuaweiBillingType -> HuaweiPlatform
    is ServerBillingType.CustomBillingType -> CustomPlatform(name)
}

/**
 * Same platform mapping as the server version, starting from the client-side billing type.
 */
fun BillingType.toVerificationBillingType(): PlatformType = when (this) {
    BillingType.GooglePlayType -> GooglePlatform
    BillingType.HuaweiType -> HuaweiPlatform
    is BillingType.CustomType -> CustomPlatform(name)
}

/** Prices come in micros; the period is the ISO 8601 subscription period. */
fun SkuDetails.toVerificationSkuDetails() = ProductDetails(
    when (subscriptionPeriod) {
        "P1W" -> Period.Week
        "P1M" -> Period.Month
        "P3M" -> Period.MonthX3
        "P6M" -> Period.MonthX6
        "P1Y" -> Period.Year
        else -> null
    },
    priceAmountMicros / 1_000_000.0,
    priceCurrencyCode
)
