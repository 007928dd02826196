package app.transaction.model.data

import com.brivirel.android.transaction.manager.net.data.ServerPurchaseVerificationResult
import com.brivirel.android.verification.data.Status

/**
 * What the verification server answered; without an answer the purchases cannot be verified.
 */
data class VerificationInput(
    val status: Status = Status.CANNOT_VERIFY,
    val serverResult: ServerPurchaseVerificationResult? = null
)
