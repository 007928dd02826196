/*
 * Carries the settings held in BillingManager.config. isNeedUpdateStatus becomes the update_status
 * extra in TransactionStatusConsumer, and verificationListener receives results from
 * VerificationResultConsumer.
 */
package app.billing

import app.verification.select.VerificationStrategy
import app.verification2.VerificationCallback
import com.brivirel.android.billing.abstraction.init.api.TMServerApi

data class Config(
        val apiKey: String,
        val secretKey: String,
        val adjustAppToken: String,
        val isDebug: Boolean,
        val serverUrl: String,
        val tmServerApi: TMServerApi,
        val isServerEncryptionEnabled: Boolean,
        val isNeedUpdateStatus: Boolean,
        val verificationListener: VerificationCallback?,
        val verificationToTrackSelector: VerificationStrategy,
)
