/*
 * Shares one PublishSubject of verification results across the process; subscribers get only
 * results emitted after they subscribe.
 */
package app.billing

import com.brivirel.android.verification.data.VerificationResult
import io.reactivex.subjects.PublishSubject

object VerificationSubjectHolder {
    val verificationSubject: PublishSubject<VerificationResult> = PublishSubject.create<VerificationResult>()
}
