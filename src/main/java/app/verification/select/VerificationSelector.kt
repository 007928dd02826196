/*
 * Picks the earliest-bought subscription whose status is VALID or CANNOT_VERIFY, falls back to
 * in-app purchases by the same rule, and otherwise returns null.
 */
package app.verification.select

import com.brivirel.android.verification.data.Status
import com.brivirel.android.verification.data.Verification
import com.brivirel.android.verification.data.VerificationResult

open class VerificationSelector : VerificationStrategy {
    override fun select(storeSku: String?, verificationResult: VerificationResult): Verification? {
        // Sorting ascending makes find return the oldest match: subscriptions at 300 VALID and 100
        // CANNOT_VERIFY yield the one at 100.
        verificationResult.purchasesVerification?.subscriptions?.sortedWith(BuyTimeComparator())
                ?.find {
                    (it.validationStatus == Status.CANNOT_VERIFY || it.validationStatus == Status.VALID)
                }?.let { subscriptionVerification ->
                    return subscriptionVerification
                }
        verificationResult.purchasesVerification?.inapps?.sortedWith(BuyTimeComparator())?.find {
            (it.validationStatus == Status.CANNOT_VERIFY || it.validationStatus == Status.VALID)
        }?.let { return it }

        return null
    }
}
