/*
 * Holds process-wide billing state as a singleton: lazily built stores, a data manager on the IO
 * dispatcher, an action dispatcher, and config and handler slots that start null and are set from
 * outside. Consumers in this package read config and eventTracker from here.
 */
package app.billing

import app.core.AppContextHolder
import app.purchase.verify.PurchaseVerifier
import app.platform.storage.CustomPropStore
import app.platform.storage.DeviceInfo
import app.platform.storage.PurchaseConfig
import app.platform.storage.PurchaseStore
import app.platform.storage.UserInfoPrefs
import app.receiver.ActionDispatcher
import app.transaction.model.DataManager
import app.verification.VerificationHandler
import com.brivirel.android.transaction.manager.util.PaymentInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BillingManager {
    val storageFactory: CustomPropStore by lazy { CustomPropStore() }
    private val userStore: UserInfoPrefs by lazy { UserInfoPrefs() }
    val validatorFactory: DeviceInfo by lazy { DeviceInfo(AppContextHolder.app) }

    private val trackerProvider: PurchaseStore by lazy { PurchaseStore(AppContextHolder.app) }

    /**
     * Built eagerly on first access to the object, unlike the lazy fields. getTracker creates the
     * lazy PurchaseStore here, so AppContextHolder.app must be set first. SupervisorJob stops one
     * failed child coroutine from cancelling the others.
     */
    val repository = DataManager(AppContextHolder.app, Dispatchers.IO.plus(SupervisorJob(null)), getTracker())

    val eventTracker = ActionDispatcher()

    /**
     * Stays null until assigned; readers such as TransactionStatusConsumer skip their work while
     * it is null.
     */
    var config: Config? = null

    var purchaseVerifier: PurchaseVerifier? = null
    var analyticsPrefsTracker: VerificationHandler? = null

    fun getStore() = userStore

    /**
     * The purchase event the analytics side has not tracked yet, if any.
     */
    fun getPendingVerification() = getTracker().getPurchaseEvent()

    fun getTracker() = trackerProvider

    fun getUserId(): String? {
        return getStore().userInfoPrefs.getString("user_id", null)
    }

    fun loadPaymentInfo(): PurchaseConfig? {
        val store = getStore()
        // Missing user info gives null, and so does any exception while parsing the JSON. A null
        // subscriptionId becomes an empty list.
        return if (store.getUserInfo() == null) null
        else try {
            val paymentData = Gson().fromJson(store.getUserInfo()!!, PaymentInfo::class.java)
            paymentData.let {
                PurchaseConfig(it.system, it.apiKey, it.subscriptionId ?: emptyList())
            }
        } catch (e: Exception) {
            null
        }
    }
}
