/*
 * Defines a tracker that takes a verification result plus the active subscription. It also
 * supplies a do-nothing implementation and a ModuleFactory stub creator that builds it.
 */
package app.tracking

import app.platform.tracking.model.ActiveSubscription
import com.brivirel.android.verification.data.VerificationResult
import platform.module.ModuleFactory

interface PurchaseTracker {
    fun track(verificationResult: VerificationResult, purchaseEvent: ActiveSubscription)

    /**
     * Each create call returns a new NoOpPurchaseTracker typed as Any.
     */
    class NoOpPurchaseTrackerFactory : ModuleFactory.StubCreator {
        override fun create(): Any {
            return NoOpPurchaseTracker()
        }
    }

    class NoOpPurchaseTracker: PurchaseTracker {
        override fun track(verificationResult: VerificationResult, purchaseEvent: ActiveSubscription) {

        }
    }
}
