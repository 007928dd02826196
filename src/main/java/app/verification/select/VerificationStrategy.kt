/*
 * Contract for choosing one Verification from a result; null means none qualifies.
 */
package app.verification.select

import com.brivirel.android.verification.data.Verification
import com.brivirel.android.verification.data.VerificationResult

interface VerificationStrategy {
    fun select(sku: String?, verificationResult: VerificationResult): Verification?
}
