/*
 * Passes each VerificationResult from an Rx stream to the wrapped handler's updateStatus, in the
 * order emitted.
 */
package app.billing

import app.verification.VerificationHandler
import com.brivirel.android.verification.data.VerificationResult
import io.reactivex.functions.Consumer

class UpdateStatusForwarder(private val verificationHandler: VerificationHandler): Consumer<VerificationResult> {
    override fun accept(verificationResult: VerificationResult) {
        verificationHandler.updateStatus(verificationResult)
    }
}
