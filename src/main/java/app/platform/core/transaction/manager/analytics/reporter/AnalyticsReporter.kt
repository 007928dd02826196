package app.platform.core.transaction.manager.analytics.reporter

import app.billing.VerificationSubjectHolder
import app.platform.storage.PurchaseStore
import app.tracking.PurchaseTracker
import com.brivirel.android.verification.data.Status
import platform.module.ModuleFactory
import platform.module.ModuleType

/**
 * Hands each verification result and the untracked purchase event to the purchase tracker. Once a
 * valid result covers the event's product, it clears the event, so no verification stays pending for it.
 */
class AnalyticsReporter(private val store: PurchaseStore) {
    private val tracker = ModuleFactory()
        .dependsOn(ModuleType.Analytics)
        .implementation("com.brivirel.android.transaction.manager.analytics.tracker.purchase.PurchaseEventsTrackerImpl")
        .stub(PurchaseTracker.NoOpPurchaseTrackerFactory())
        .build() as PurchaseTracker

    init {
        VerificationSubjectHolder.verificationSubject.subscribe { result ->
            val event = store.getPurchaseEvent() ?: return@subscribe
            tracker.track(result, event)
            val verification = result.purchasesVerification ?: return@subscribe
            val covered = (verification.subscriptions + verification.inapps).any { it.productId == event.sku }
            if (result.status == Status.VALID && covered) store.clearPurchaseEvent()
        }
    }
}
