package app.billing

import android.content.Intent
import app.core.AppContextHolder
import com.brivirel.android.transaction.manager.service.TransactionsService

/**
 * Starts the transactions service for the given billing config, asking for a status update when the config
 * wants one (as TransactionStatusConsumer does on a session start).
 */
class StartServiceAction(private val config: Config) : () -> Unit {
    override fun invoke() {
        val intent = Intent(AppContextHolder.app, TransactionsService::class.java)
        intent.putExtra("update_status", config.isNeedUpdateStatus)
        AppContextHolder.app.startService(intent)
    }
}
