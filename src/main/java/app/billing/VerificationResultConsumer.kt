/*
 * Forwards each value to the verification listener in BillingManager.config.
 */
package app.billing

import com.brivirel.android.verification.data.VerificationResult
import io.reactivex.functions.Consumer

object VerificationResultConsumer: Consumer<Any?> {
    override fun accept(t: Any?) {
        // If config or listener is null the call short-circuits before the cast. Otherwise a value
        // that is not a VerificationResult throws.
        BillingManager.config?.verificationListener?.onVerificationResult(t as VerificationResult)
    }
}
