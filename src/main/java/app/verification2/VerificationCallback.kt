/*
 * Callback that is handed a VerificationResult by whoever runs verification.
 */
package app.verification2

import com.brivirel.android.verification.data.VerificationResult

interface VerificationCallback {
    fun onVerificationResult(verificationResult: VerificationResult)
}
