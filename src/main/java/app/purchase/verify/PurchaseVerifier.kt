/*
 * Builds purchase-verification payloads and sends them to a configured server.
 * buildVerificationData gathers device, advertising, attribution and custom-property data plus the
 * purchases into one payload with a random hash. sendPurchases and verifyPurchases serialize that
 * payload with gson, turn it into a form POST through buildRequest and execute it via
 * CacheHttpClient. verifyPurchases then decrypts the reply, checks that the echoed hash matches
 * the one sent, and shifts server timestamps onto the device clock with adjustServerTime before
 * returning a VerificationInput.
 */
package app.purchase.verify

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Base64
import app.billing.Config
import app.billing.BillingManager
import app.billing.abstraction.type.BillingType
import app.crypto.decryptResponse
import app.performance.DevEvent
import app.performance.PerformanceTracer
import app.platform.storage.CustomPropStore
import app.platform.storage.DeviceInfo
import app.platform.storage.PurchaseStore
import app.transaction.model.data.PurchaseItem
import app.transaction.model.data.PurchaseType
import app.transaction.model.data.VerificationInput
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.ActivityState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustInstance
import com.adjust.sdk.Util
import com.brivirel.android.transaction.manager.net.data.ServerBillingType
import com.brivirel.android.transaction.manager.net.data.ServerBillingTypeDeserializer
import com.brivirel.android.transaction.manager.net.data.ServerBillingTypeSerializer
import com.brivirel.android.transaction.manager.net.data.ServerDeviceData
import com.brivirel.android.transaction.manager.net.data.ServerPurchase
import com.brivirel.android.transaction.manager.net.data.ServerPurchaseType
import com.brivirel.android.transaction.manager.net.data.ServerResult
import com.brivirel.android.transaction.manager.net.data.ServerSubscriptionVerification
import com.brivirel.android.transaction.manager.net.data.ServerVerificationRequestData
import com.brivirel.android.verification.data.Status
import com.google.gson.GsonBuilder
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The lazily built gson is its only state of its own, so the methods need no call order; both
 * network methods block the calling thread.
 */
class PurchaseVerifier(
    private val config: Config,
    private val prefs: PurchaseStore,
    private val deviceInfo: DeviceInfo,
    private val customProperties: CustomPropStore,
) {
    /**
     * Serializer and deserializer are registered separately for ServerBillingType, so gson uses
     * one when writing the request and the other when reading ServerResult.
     */
    private val gson by lazy {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(ServerBillingType::class.java, ServerBillingTypeSerializer())
        gsonBuilder.registerTypeAdapter(ServerBillingType::class.java, ServerBillingTypeDeserializer())
        gsonBuilder.create()
    }

    @Suppress("DEPRECATION")
    fun buildRequest(data: String, path: String): Request {
        val serverUrl = config.serverUrl
        // Joins with exactly one slash: base ending "api" plus path "verify" gives "api/verify",
        // and a base ending in "/" is used as it is.
        val url = if (serverUrl.endsWith("/")) serverUrl + path else "$serverUrl/$path"
        Timber.tag("TransactionManager").d("Request url: $url body: $data")
        val secretKey = config.secretKey
        val serverEncryptionEnabled = config.isServerEncryptionEnabled
        val body = if (serverEncryptionEnabled) {
            // The key is the UTF-8 bytes of the configured secret, so the secret must encode to
            // 16, 24 or 32 bytes or init throws.
            val key = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")), "AES")
            @SuppressLint("GetInstance")
            val mCipher = Cipher.getInstance("AES/ECB/PKCS7Padding")
            mCipher.init(Cipher.ENCRYPT_MODE, key)
            // PKCS7 pads to whole 16-byte blocks, so a 20-byte JSON body becomes 32 bytes of
            // ciphertext.
            val bytes = mCipher.doFinal(data.toByteArray(charset("UTF-8")))
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; FormBody
            // URL-encodes these along with the rest.
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } else {
            // Even unencrypted, the JSON goes out as Base64, so the data field always carries
            // Base64 text.
            Base64.encodeToString(data.toByteArray(charset("UTF-8")), Base64.DEFAULT)
        }
        val apiKey = config.apiKey
        val formData = FormBody.Builder()
        formData.add("api_key", apiKey)
        // The server receives this field only on requests whose data is not encrypted.
        if (!serverEncryptionEnabled) {
            formData.add("debag", "1")
        }
        formData.add("data", body)
        val requestBuilder = Request.Builder()
        // Always a form-encoded POST, with fields in the order api_key, the optional flag, then
        // data.
        return requestBuilder.url(url).method("POST", formData.build()).build()
    }

    @Suppress("LocalVariableName")
    fun buildVerificationData(items: List<PurchaseItem>): ServerVerificationRequestData {
        // Each identifier lookup is wrapped so that a failure yields null or a default instead of
        // aborting the whole payload.
        val advertisingId = try {
            deviceInfo.advertisingClient.getId(deviceInfo.context)
        } catch (t: Exception) {
            Timber.e(t)
            null
        }
        val attributionId = try {
            val contentResolver = deviceInfo.context.contentResolver
            // Queries an external content provider for its "aid" column; a missing provider gives
            // a null cursor, and any thrown exception also ends as null.
            val cursor = contentResolver.query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), arrayOf("aid"), null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val attributionId = cursor.getString(cursor.getColumnIndex("aid"))
                    cursor.close()
                    attributionId
                } else {
                    cursor.close()
                    null
                }
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
        val limitAdTracking = try {
            deviceInfo.advertisingClient.isLimitAdTrackingEnabled(deviceInfo.context)
        } catch (t: Exception) {
            Timber.e(t)
            false
        }
        // Inverted to 0 or 1: limiting enabled gives 0, while disabled, or a failed lookup that
        // defaulted to false, gives 1.
        val adTracking = if (limitAdTracking) 0 else 1
        val appId = deviceInfo.context.packageName
        val appName = deviceInfo.getAppVersionName()
        val appVersion = deviceInfo.getAppVersionName()
        // Keeps only the size bits of screenLayout; undefined sizes map to null rather than to a
        // device type.
        val deviceType = when ((deviceInfo.getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)) {
            Configuration.SCREENLAYOUT_SIZE_NORMAL,
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "phone"
            Configuration.SCREENLAYOUT_SIZE_LARGE,
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "tablet"
            else -> null
        }
        val deviceModel = Build.MODEL
        val deviceOS = Build.VERSION.RELEASE
        val lang = deviceInfo.getCurrentLocale()?.language
        val country = deviceInfo.getCurrentLocale()?.country
        val deviceFirmware = Build.DISPLAY
        val deviceABI =
            if (Build.SUPPORTED_ABIS.isNullOrEmpty()) Build.CPU_ABI else Build.SUPPORTED_ABIS[0]
        val appToken = config.adjustAppToken
        // Debug configs report the sandbox environment and all others report production.
        val environment = if (config.isDebug) "sandbox" else "production"
        // Adjust keeps the uuid in private fields of the running SDK instance
        val fromPrivateField = try {
            // Walks AdjustInstance.activityHandler, then ActivityHandler.activityState, then
            // ActivityState.uuid; a missing field, a null link or a non-String value throws and
            // ends as null.
            val defaultInstance = Adjust.getDefaultInstance()
            val activityHandlerField = deviceInfo.findField(AdjustInstance::class.java, "activityHandler")
            activityHandlerField.isAccessible = true
            val activityHandler = activityHandlerField.get(defaultInstance)
            val activityStateField = deviceInfo.findField(ActivityHandler::class.java, "activityState")
            activityStateField.isAccessible = true
            val activityState = activityStateField.get(activityHandler)
            val uuidField = deviceInfo.findField(ActivityState::class.java, "uuid")
            uuidField.isAccessible = true
            uuidField.get(activityState) as String
        } catch (t: Exception) {
            Timber.e(t)
            null
        }
        // Reads the persisted activity state only when the live lookup gave null, taking the same
        // uuid field from the deserialized object.
        val fromFileField = fromPrivateField
            ?: try {
                val activityState: ActivityState? = Util.readObject(
                    deviceInfo.context,
                    "AdjustIoActivityState",
                    "Activity state",
                    ActivityState::class.java,
                )
                if (activityState == null) {
                    null
                } else {
                    val uuidField =
                        deviceInfo.findField(
                            ActivityState::class.java,
                            "uuid",
                        )
                    uuidField.isAccessible = true
                    uuidField.get(activityState) as String
                }
            } catch (t: Exception) {
                Timber.e(t)
                null
            }
        // Ends as the live uuid, else the persisted one, else null.
        val adjustUUID = fromFileField
        val adjustSdk = "android4.24.0"
        val sdkVersion = "2.11.1"
        // Null when the "obleRiaId" key was never written.
        val seglodetection = prefs.getPrefs().getString("obleRiaId", null)
        val adjustAdid = Adjust.getAdid()
        val custom = HashMap<String, String>()
        // Copies the entries while holding the store's lock, and every value, whatever its stored
        // type, is sent as its toString.
        synchronized(customProperties.lock) {
            val customProps = customProperties.customPropPrefs.all
            for ((key, value) in customProps) {
                custom[key] = value.toString()
            }
        }
        // Parsing through JSONObject makes malformed stored JSON throw out of this method; a null
        // string leaves customJson null.
        val customJson = BillingManager.getStore().customPropsJson?.let { JSONObject(it).toString() }
        val clientID = BillingManager.getUserId()
        // Arguments are positional, so their order must match the ServerDeviceData constructor
        // slot for slot.
        val device = ServerDeviceData(
            advertisingId,
            attributionId,
            adTracking,
            appId,
            appName,
            appVersion,
            deviceType,
            deviceModel,
            "android",
            deviceOS,
            lang,
            country,
            deviceFirmware,
            deviceABI,
            appToken,
            environment,
            adjustUUID,
            adjustSdk,
            sdkVersion,
            seglodetection,
            adjustAdid,
            custom,
            customJson,
            clientID,
        )
        // A fresh random hash for each payload; verifyPurchases rejects a reply that does not echo
        // it back.
        val hash = UUID.randomUUID().toString()
        val purchases = items.map { item ->
            val type = when (item.type) {
                PurchaseType.INAPP -> ServerPurchaseType.INAPP
                PurchaseType.SUBSCRIPTION -> ServerPurchaseType.SUBSCRIPTION
            }
            val billingType = when (item.billingType) {
                BillingType.GooglePlayType -> ServerBillingType.GoogleBillingType
                BillingType.HuaweiType -> ServerBillingType.HuaweiBillingType
                is BillingType.CustomType -> ServerBillingType.CustomBillingType((item.billingType as BillingType.CustomType).name)
            }
            ServerPurchase(
                type,
                item.productId,
                item.orderId,
                item.purchaseToken,
                item.purchaseData,
                item.signature,
                item.developerPayload,
                item.isAutoRenewing,
                billingType,
                item.extraData,
            )
        }
        return ServerVerificationRequestData(purchases, device, hash)
    }

    /**
     * Treats the HTTP Date header as server time, with diff = server minus device millis, and
     * subtracts diff from server timestamps. Example: server 10:00:05 and device 10:00:00 give
     * diff 5000, so a buyTime of 10:00:05 becomes 10:00:00. A missing or unparsable header returns
     * the result unchanged.
     */
    fun adjustServerTime(response: Response, result: ServerResult): ServerResult {
        val dateStr = response.header("date")
        if (dateStr != null) {
            try {
                // English names make parsing independent of the device locale; a parse failure is
                // caught below and falls through to the unchanged result.
                val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(dateStr)
                val diff = date.time - System.currentTimeMillis()
                // The positional copy fills subscriptions, inapps and nextCheckTime, all shifted
                // by the same diff; entries with null data, and a null nextCheckTime, are left as
                // they are.
                return result.copy(data = result.data.copy(adjustSubscriptions(result.data.subscriptions, diff), result.data.inapps?.map {
                    if (it.data != null) {
                        it.copy(data = it.data!!.copy(
                            buyTime = it.data!!.buyTime - diff
                        ))
                    } else {
                        it
                    }
                }, result.data.nextCheckTime?.minus(diff)))
            } catch (ignored: Exception) {
            }
        }
        return result
    }

    /**
     * A null list stays null; with diff -2000 (device clock ahead), each entry's buyTime and
     * expirationTime move 2000 ms later.
     */
    fun adjustSubscriptions(subscriptions: List<ServerSubscriptionVerification>?, diff: Long): List<ServerSubscriptionVerification>? {
        return subscriptions?.map {
            if (it.data != null) {
                it.copy(data = it.data!!.copy(
                    buyTime = it.data!!.buyTime - diff,
                    expirationTime = it.data!!.expirationTime - diff
                ))
            } else {
                it
            }
        }
    }

    fun sendPurchases(data: ServerVerificationRequestData): Boolean {
        // Posts the same payload to the track endpoint; only the status decides the result, and
        // the body is never read.
        val body = gson.toJson(data)
        val request = buildRequest(body, config.tmServerApi.trackMethod)
        val response = CacheHttpClient.execute(request)
        Timber.tag("TransactionManager").d("Response: $response")
        // A status outside 200..299 is logged as a dev event carrying the code before false is
        // returned.
        if (!response.isSuccessful) {
            val params = mapOf("responseCode" to "${response.code}")
            PerformanceTracer.logEvent(
                DevEvent(
                    "tm_send_purchases_response_error",
                    params,
                ),
            )
        }
        return response.isSuccessful
    }

    /**
     * Returns a default VerificationInput on an HTTP error, a nonzero server error or a missing
     * body, and INVALID on a hash mismatch. It returns VALID with the time-adjusted data only when
     * the hash matches and error is 0.
     */
    fun verifyPurchases(data: ServerVerificationRequestData): VerificationInput {
        val body = gson.toJson(data)
        val request = buildRequest(body, config.tmServerApi.verifyMethod)
        val response = CacheHttpClient.execute(request)
        Timber.tag("TransactionManager").d("Response: $response")
        if (response.isSuccessful.not()) {
            val params = mapOf("responseCode" to "${response.code}")
            PerformanceTracer.logEvent(
                DevEvent(name = "tm_verify_response_error", attributes = params),
            )
            return VerificationInput()
        }
        // use closes the body once it is read; decryptResponse gets the same secret and encryption
        // flag that buildRequest used.
        response.body?.use { body ->
            val string = body.string()
                .decryptResponse(
                    config.secretKey,
                    config.isServerEncryptionEnabled,
                )
            Timber.tag("TransactionManager").d("Response body: $string")
            // A body that gson cannot parse makes this method throw.
            val responseBody = gson.fromJson(string, ServerResult::class.java)
            val result = adjustServerTime(response, responseBody)
            // The hash is checked after adjustServerTime, which leaves the hash as it is.
            if (result.hash != data.hash) {
                PerformanceTracer.logEvent(DevEvent(name = "tm_verify_response_wrong_hash", attributes = null))
                return VerificationInput(Status.INVALID)
            } else if (result.error != 0) {
                return VerificationInput()
            } else {
                return VerificationInput(
                    status = Status.VALID,
                    serverResult = result.data,
                )
            }
        }
        // Reached only when the response carried no body.
        return VerificationInput()
    }
}
