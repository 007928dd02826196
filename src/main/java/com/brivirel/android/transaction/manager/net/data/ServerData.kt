/*
 * Types for the verification server exchange. A request carries purchases, device data and a hash;
 * the result echoes the hash with an error code and per-product verifications. Subscription and
 * in-app verifications share the ServerVerification and ServerVerificationData interfaces, so
 * shared code can read product, token, status and activity for either kind. @Keep stops R8 from
 * renaming or removing these classes and members.
 */
package com.brivirel.android.transaction.manager.net.data

import androidx.annotation.Keep

/**
 * The request body sent to the verification server (JSON, then encoded as the verifier does).
 */
@Keep
data class ServerVerificationRequestData(
    val purchases: List<ServerPurchase>,
    val device: ServerDeviceData,
    val hash: String
)

/**
 * Device and app context sent with each request. Nullable fields may be absent, while appId,
 * platform, appToken, environment, adjustSdk, sdkVersion and the custom map are always given.
 */
@Keep
data class ServerDeviceData(
    val advertisingId: String?,
    val attributionId: String?,
    val adTracking: Int,
    val appId: String,
    val appName: String?,
    val appVersion: String?,
    val deviceType: String?,
    val deviceModel: String?,
    val platform: String,
    val deviceOS: String?,
    val lang: String?,
    val country: String?,
    val deviceFirmware: String?,
    val deviceABI: String?,
    val appToken: String,
    val environment: String,
    val adjustUUID: String?,
    val adjustSdk: String,
    val sdkVersion: String,
    val seglodetection: String?,
    val adjustAdid: String?,
    val custom: Map<String, String>,
    val customJson: String?,
    val clientID: String?
)

/**
 * Same constant names as PurchaseType, so the two can be mapped by name.
 */
@Keep
enum class ServerPurchaseType { INAPP, SUBSCRIPTION }

/**
 * One purchase as sent. The optional purchaseData, signature, isAutoRenewing and extraData
 * correspond to PurchaseItem's defaulted fields.
 */
@Keep
data class ServerPurchase(
    val type: ServerPurchaseType,
    val productId: String,
    val orderId: String?,
    val purchaseToken: String?,
    val purchaseData: String?,
    val signature: String?,
    val developerPayload: String?,
    val isAutoRenewing: Boolean?,
    val billingType: ServerBillingType,
    val extraData: String?
)

/**
 * The server's answer: the request's hash echoed, an error code (0 = none) and the verifications.
 */
@Keep
data class ServerResult(
    val hash: String?,
    val error: Int,
    val data: ServerPurchaseVerificationResult
)

/**
 * Either list, and nextCheckTime, may be null.
 */
@Keep
data class ServerPurchaseVerificationResult(
    val subscriptions: List<ServerSubscriptionVerification>?,
    val inapps: List<ServerInAppVerification>?,
    val nextCheckTime: Long?
)

@Keep
interface ServerVerification {
    val productId: String
    val token: String
    val remove: Boolean
    val billingType: ServerBillingType
    /**
     * The status travels as text; toStatus in Mappings upper-cases it before valueOf.
     */
    val validationStatus: String
    val data: ServerVerificationData?
}

@Keep
interface ServerVerificationData {
    val active: Boolean
    val buyTime: Long
}

/**
 * Subscription states the server reports inside ServerSubscriptionData.
 */
@Keep
enum class ServerSubscriptionStatus { ACTIVE, ON_HOLD, ON_GRACE, CANCELLED }

@Keep
data class ServerSubscriptionVerification(
    override val productId: String,
    override val token: String,
    override val remove: Boolean,
    override val billingType: ServerBillingType,
    override val validationStatus: String,
    override val data: ServerSubscriptionData?
) : ServerVerification

/**
 * Adds the expiry time, trial flag and subscription state to the shared active flag and buy time.
 */
@Keep
data class ServerSubscriptionData(
    override val active: Boolean,
    override val buyTime: Long,
    val expirationTime: Long,
    val isTrial: Boolean,
    val subscriptionStatus: ServerSubscriptionStatus
) : ServerVerificationData

@Keep
data class ServerInAppVerification(
    override val productId: String,
    override val token: String,
    override val remove: Boolean,
    override val billingType: ServerBillingType,
    override val validationStatus: String,
    override val data: ServerInAppData?
) : ServerVerification

/**
 * In-app data carries only the shared active flag and buy time.
 */
@Keep
data class ServerInAppData(
    override val active: Boolean,
    override val buyTime: Long
) : ServerVerificationData
