package app.platform.core.transaction.manager.analytics.reporter

import app.billing.VerificationSubjectHolder
import app.platform.storage.PurchaseStore
import com.brivirel.android.verification.data.Status

/**
 * Keeps the untracked purchase event until a valid verification result covers its product, then
 * clears it, so no verification stays pending for it.
 */
class AnalyticsReporter(private val store: PurchaseStore) {
    init {
        VerificationSubjectHolder.verificationSubject.subscribe { result ->
            val event = store.getPurchaseEvent() ?: return@subscribe
            val verification = result.purchasesVerification ?: return@subscribe
            val covered = (verification.subscriptions + verification.inapps).any { it.productId == event.sku }
            if (result.status == Status.VALID && covered) store.clearPurchaseEvent()
        }
    }
}
