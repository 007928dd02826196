/*
 * Turns integer status codes from an Rx stream into actions on BillingManager.eventTracker.
 */
package app.billing

import android.content.Intent
import app.core.AppContextHolder
import com.brivirel.android.transaction.manager.service.TransactionsService
import io.reactivex.functions.Consumer

object TransactionStatusConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {
        // A non-null value that is not an Int throws ClassCastException. Null matches no branch
        // and is ignored.
        val result = t as Int?
        when {
            // Code 101 queues a start of TransactionsService with the config's isNeedUpdateStatus
            // flag, but only when config is set.
            result == 101 -> {
                val tmp = BillingManager.config
                tmp?.let {
                    BillingManager.eventTracker.enqueue {
                        val updateStatus = tmp.isNeedUpdateStatus
                        val intent = Intent(AppContextHolder.app, TransactionsService::class.java)
                        intent.putExtra("update_status", updateStatus)
                        AppContextHolder.app.startService(intent)
                    }
                }
            }
            // Code 202 dispatches an empty block; every other code does nothing.
            result == 202 -> {
                BillingManager.eventTracker.dispatch {
                }
            }
        }
    }
}
