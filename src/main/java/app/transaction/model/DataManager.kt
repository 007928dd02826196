/*
 * Keeps a local Room record of purchases in step with what billing clients report, and folds
 * server verification answers into it. Purchases queried from a BillingClient, and from
 * BillingManager's payment info, become PurchaseItem lists through addPurchases. syncPurchases
 * writes them to the purchase table, and the results are compared with earlier snapshots to decide
 * whether tracking or verification is needed. handleVerificationResult then applies a server
 * answer: it replaces the stored next-check time, matches each server entry to a stored row
 * through matchVerifications, and builds a VerificationResult that prepareResult enriches with SKU
 * details. All shared state lives in the database created at construction and reached through the
 * purchase and transaction DAOs.
 */
package app.transaction.model

import android.content.Context
import androidx.room.Room
import app.billing.abstraction.BillingClient
import app.billing.abstraction.BillingClient.SkuType
import app.billing.abstraction.BillingResult
import app.billing.abstraction.Purchase
import app.billing.abstraction.SkuDetails
import app.billing.abstraction.SkuDetailsParams
import app.billing.abstraction.SkuDetailsResponseListener
import app.billing.abstraction.type.BillingType
import app.billing.abstraction.type.BillingType.CustomType
import app.mapping.asPurchaseData
import app.mapping.asPurchaseItem
import app.mapping.toResultBillingType
import app.mapping.toStatus
import app.mapping.toVerificationBillingType
import app.mapping.toVerificationSkuDetails
import app.performance.DevEvent
import app.performance.PerformanceTracer
import app.billing.BillingManager
import app.transaction.db.DatabaseMigrations
import app.transaction.db.model.entity.NextCheckTimeEntity
import app.transaction.db.model.entity.PurchaseData
import app.transaction.model.data.PurchaseItem
import app.transaction.model.data.PurchaseType
import app.transaction.model.data.VerificationInput
import app.platform.storage.PurchaseStore
import com.brivirel.android.transaction.manager.db.TransactionManagerDatabase
import com.brivirel.android.transaction.manager.net.data.ServerBillingType
import com.brivirel.android.transaction.manager.net.data.ServerInAppVerification
import com.brivirel.android.transaction.manager.net.data.ServerPurchaseVerificationResult
import com.brivirel.android.transaction.manager.net.data.ServerSubscriptionVerification
import com.brivirel.android.transaction.manager.net.data.ServerVerification
import com.brivirel.android.verification.data.InAppVerification
import com.brivirel.android.verification.data.InAppVerificationData
import com.brivirel.android.verification.data.PurchasesVerification
import com.brivirel.android.verification.data.Status
import com.brivirel.android.verification.data.SubscriptionStatus
import com.brivirel.android.verification.data.SubscriptionVerification
import com.brivirel.android.verification.data.SubscriptionVerificationData
import com.brivirel.android.verification.data.VerificationResult
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class DataManager @JvmOverloads constructor(
    context: Context,
    override val coroutineContext: CoroutineContext,
    private val prefs: PurchaseStore,
    dbFactory: DatabaseFactory = DefaultDatabaseFactory()
) : CoroutineScope {

    /**
     * Created eagerly in the constructor from the factory; every method below reads and writes
     * through this one instance.
     */
    val database: TransactionManagerDatabase = dbFactory.create(context)

    /**
     * Appends to the caller's list instead of returning one, so loadPurchasesFromBillingClient can
     * collect subscriptions and in-apps into a single list.
     */
    fun addPurchases(
        purchases: List<Purchase>,
        items: MutableList<PurchaseItem>,
        type: PurchaseType,
        billingType: BillingType
    ) {
        // Only purchases in PURCHASED state become items; purchases in any other state are
        // dropped.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach {
                // A purchase whose SKU matches the stored purchase event gets the fixed version
                // string. Otherwise the version recorded earlier for that product is reused, or
                // null when the product has no row.
                val sdkVersion = if (prefs.getPurchaseEvent()?.sku == it.sku) {
                    "2.11.1"
                } else {
                    database.getPurchaseDao().findByProductId(it.sku)?.sdkVersion
                }
                // Every item built here has existOnGoogle set to true, because the billing client
                // has just reported it.
                val item = PurchaseItem(
                    type = type,
                    productId = it.sku,
                    purchaseToken = it.purchaseToken,
                    orderId = it.orderId,
                    packageName = it.packageName,
                    developerPayload = it.developerPayload,
                    sdkVersion = sdkVersion,
                    existOnGoogle = true,
                    billingType = billingType,
                    subscriptionId = it.subscriptionId
                )
                items.add(item)
            }
    }

    /**
     * There are two paths. A VALID status with a server result rewrites the stored verification
     * data and builds the answer from the server. Any other status, or a missing server result,
     * builds the answer from the caller's items, taking status and activity from the stored rows
     * where they exist.
     */
    suspend fun handleVerificationResult(
        billingClient: BillingClient,
        input: VerificationInput,
        items: List<PurchaseItem>
    ) = if (input.status == Status.VALID && input.serverResult != null) {
        val serverResult = input.serverResult
        val nextCheckTime = serverResult.nextCheckTime
        // The transaction table is cleared before the insert, so at most one next-check time
        // remains. If the server sends none, the table stays empty and loadPurchasesDataToVerify
        // will not treat verification as due.
        database.getTransactionDao().deleteAll()
        nextCheckTime?.let {
            val timeEntity = NextCheckTimeEntity(nextCheckTime = it)
            database.getTransactionDao().insert(timeEntity)
        }
        // Read once before matching; matchVerifications may delete or insert rows, but it matches
        // against this list.
        val purchases = database.getPurchaseDao().getPurchases()
        // matchVerifications returns the server list minus removed entries, so the elements keep
        // their server subtype and these casts hold.
        @Suppress("UNCHECKED_CAST")
        val matchedInapps =
            purchases.matchVerifications(serverResult.inapps) as List<ServerInAppVerification>?
        @Suppress("UNCHECKED_CAST")
        val matchedSubs =
            purchases.matchVerifications(serverResult.subscriptions) as List<ServerSubscriptionVerification>?
        val preparedServerVerification = ServerPurchaseVerificationResult(
            matchedSubs,
            matchedInapps,
            serverResult.nextCheckTime
        )
        // A missing data block counts as active; the server's active flag is used only when data
        // is sent.
        val subscriptions = preparedServerVerification.subscriptions?.map { serverVerification ->
            SubscriptionVerification(
                productId = serverVerification.productId,
                validationStatus = serverVerification.validationStatus.toStatus(),
                isActive = serverVerification.data?.active ?: true,
                billingType = serverVerification.billingType.toResultBillingType(),
                data = serverVerification.data?.let { data ->
                    SubscriptionVerificationData(
                        buyTime = data.buyTime,
                        isTrial = data.isTrial,
                        expirationTime = data.expirationTime,
                        // mapped by the server status' declaration order
                        status = when (data.subscriptionStatus.ordinal) {
                            // Reordering or adding constants in the server enum silently changes
                            // this result or throws NoWhenBranchMatchedException, so the two enums
                            // must stay aligned.
                            0 -> SubscriptionStatus.ACTIVE
                            1 -> SubscriptionStatus.ON_HOLD
                            2 -> SubscriptionStatus.ON_GRACE
                            3 -> SubscriptionStatus.CANCELLED
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                }
            )
        } ?: emptyList()
        // In-app entries carry only the buy time from the server data; absent data leaves data
        // null and isActive true.
        val inapps = preparedServerVerification.inapps?.map { serverVerification ->
            InAppVerification(
                productId = serverVerification.productId,
                validationStatus = serverVerification.validationStatus.toStatus(),
                isActive = serverVerification.data?.active ?: true,
                billingType = serverVerification.billingType.toResultBillingType(),
                data = serverVerification.data?.let { data ->
                    InAppVerificationData(data.buyTime)
                }
            )
        } ?: emptyList()
        // SKU details are attached only on this path; the fallback branch returns entries without
        // product details.
        val verification = prepareResult(
            billingClient,
            PurchasesVerification(
                inapps = inapps,
                subscriptions = subscriptions
            )
        )
        VerificationResult(
            status = Status.VALID,
            purchasesVerification = verification
        )
    } else {
        // Fallback example: if the status is CANNOT_VERIFY and a stored row says VALID, that
        // product reports VALID. A product with no row reports CANNOT_VERIFY with isActive true.
        // Items whose type is neither SUBSCRIPTION nor INAPP appear in neither list.
        VerificationResult(
            status = input.status,
            purchasesVerification = PurchasesVerification(
                subscriptions = items
                    .filter { it.type == PurchaseType.SUBSCRIPTION }
                    .map { purchaseItem ->
                        val data =
                            database.getPurchaseDao().findByProductId(purchaseItem.productId)
                        SubscriptionVerification(
                            productId = purchaseItem.productId,
                            validationStatus = data?.validationStatus ?: input.status,
                            isActive = data?.isActive ?: true,
                            billingType = purchaseItem.billingType.toVerificationBillingType()
                        )
                    },
                inapps = items
                    .filter { it.type == PurchaseType.INAPP }
                    .map { purchaseItem ->
                        val data =
                            database.getPurchaseDao().findByProductId(purchaseItem.productId)
                        InAppVerification(
                            productId = purchaseItem.productId,
                            validationStatus = data?.validationStatus ?: input.status,
                            isActive = data?.isActive ?: true,
                            billingType = purchaseItem.billingType.toVerificationBillingType()
                        )
                    }
            )
        )
    }

    /**
     * Returns the billing client's purchases only when there are some and they differ from the
     * valid rows in the database; null means there is nothing new to track. The check uses List
     * equality, which is order-sensitive.
     */
    suspend fun loadPurchasesDataToTrack(billingClient: BillingClient): List<PurchaseItem>? {
        val purchasesFromBillingClient = loadPurchasesFromBillingClient(billingClient)
        val purchasesFromDb = database.getPurchaseDao().validPurchases.map { it.asPurchaseItem() }

        return if (purchasesFromBillingClient.isNotEmpty() &&
            purchasesFromBillingClient != purchasesFromDb
        ) {
            purchasesFromBillingClient
        } else {
            null
        }
    }

    /**
     * Syncs both purchase sources into the database, then decides whether a server verification is
     * due, returning the rows to send or null.
     */
    suspend fun loadPurchasesDataToVerify(
        billingClient: BillingClient,
        request: PurchaseVerificationRequest
    ): List<PurchaseItem>? {
        val purchasesFromBillingClient = loadPurchasesFromBillingClient(billingClient)
        // Each product id in the payment info becomes a subscription item. Its token equals its
        // id, its package name is the info's apiKey, and its billing type is the info's system. No
        // payment info yields an empty list.
        val purchasesFromAmazon = BillingManager.loadPaymentInfo()?.run {
            purchases.map {
                PurchaseItem(
                    type = PurchaseType.SUBSCRIPTION,
                    productId = it,
                    purchaseToken = it,
                    orderId = null,
                    packageName = apiKey,
                    developerPayload = null,
                    sdkVersion = null,
                    existOnGoogle = true,
                    billingType = CustomType(system),
                    subscriptionId = null
                )
            }
        } ?: emptyList<PurchaseItem>()
        // Taken before syncing so the comparison below can tell whether syncing changed the valid
        // rows.
        val databaseSnapshot = database.getPurchaseDao().validPurchases
        syncPurchases(purchasesFromBillingClient, billingClient.billingType)
        val amznBillingType = BillingManager.loadPaymentInfo()?.system?.let(::CustomType)
        // Without a system name there is no billing type to scope the sync by, so those purchases
        // are not written.
        if (amznBillingType != null) {
            syncPurchases(purchasesFromAmazon, amznBillingType)
        }
        val updatedSnapshot = database.getPurchaseDao().validPurchases
        val nextCheckTime = database.getTransactionDao().getNextCheckTime()

        // A row still marked CANNOT_VERIFY forces a new verification even when nothing else
        // changed.
        val hasCannotVerify = updatedSnapshot.any { it.validationStatus == Status.CANNOT_VERIFY }
        val isTimeToCheck =
            nextCheckTime != null && nextCheckTime.nextCheckTime < System.currentTimeMillis()
        // The checks run in order. An elapsed next-check time returns all valid rows even if
        // nothing changed, including an empty list. Otherwise rows are returned only when some
        // exist and either one could not be verified or syncing changed the set. Example: a past
        // next-check time with zero rows returns an empty list, not null.
        return when {
            isTimeToCheck -> updatedSnapshot.map { it.asPurchaseItem() }
            updatedSnapshot.isNotEmpty() && (hasCannotVerify || databaseSnapshot != updatedSnapshot) ->
                updatedSnapshot.map { it.asPurchaseItem() }
            else -> null
        }
    }

    /**
     * Subscriptions are queried and added before in-apps, so the returned list holds all
     * subscriptions first; both kinds take the client's own billing type.
     */
    suspend fun loadPurchasesFromBillingClient(
        billingClient: BillingClient
    ): List<PurchaseItem> {
        val items = ArrayList<PurchaseItem>()
        val subscriptionsData = billingClient.queryPurchases(SkuType.SUBS)
            .apply {
                Timber.tag("TransactionManager")
                    .d("subscriptions on market ${this.purchasesList}")
            }
        val inAppsData = billingClient.queryPurchases(SkuType.INAPP)
            .apply {
                Timber.tag("TransactionManager")
                    .d("inapps on market ${this.purchasesList}")
            }
        val billingType = billingClient.billingType
        addPurchases(
            subscriptionsData.purchasesList,
            items,
            PurchaseType.SUBSCRIPTION,
            billingType
        )
        addPurchases(inAppsData.purchasesList, items, PurchaseType.INAPP, billingType)
        return items
    }

    /**
     * Entries whose status is not VALID get no product details, and a VALID entry missing from the
     * returned details gets product null. If the query yields null, the input list is returned
     * unchanged.
     */
    suspend fun loadSkuDetailsForInAppsResult(
        billingClient: BillingClient,
        inApps: List<InAppVerification>
    ): List<InAppVerification> = inApps
        .map { it.productId }
        .let { SkuDetailsParams(SkuType.INAPP, it) }
        .let { querySkuDetails(billingClient, it) }
        ?.let { skuDetails ->
            inApps
                .map { item ->
                    if (item.validationStatus == Status.VALID) {
                        item.copy(
                            product = skuDetails.find { it.sku == item.productId }
                                ?.let(SkuDetails::toVerificationSkuDetails)
                        )
                    } else {
                        item
                    }
                }
        } ?: inApps

    /**
     * Same matching as the in-app version, but it queries the SUBS type and keeps subscription
     * entries.
     */
    suspend fun loadSkuDetailsForSubscriptionsResult(
        billingClient: BillingClient,
        subscriptions: List<SubscriptionVerification>
    ): List<SubscriptionVerification> = subscriptions
        .map { it.productId }
        .let { SkuDetailsParams(SkuType.SUBS, it) }
        .let { querySkuDetails(billingClient, it) }
        ?.let { skuDetails ->
            subscriptions
                .map { item ->
                    if (item.validationStatus == Status.VALID) {
                        item.copy(
                            product = skuDetails.find { it.sku == item.productId }
                                ?.let(SkuDetails::toVerificationSkuDetails)
                        )
                    } else {
                        item
                    }
                }
        } ?: subscriptions

    /**
     * The subscription query runs to completion before the in-app query starts, since each is a
     * suspending call made in turn.
     */
    suspend fun prepareResult(
        billingClient: BillingClient,
        purchases: PurchasesVerification
    ) = PurchasesVerification(
        subscriptions = loadSkuDetailsForSubscriptionsResult(
            billingClient,
            purchases.subscriptions
        ),
        inapps = loadSkuDetailsForInAppsResult(
            billingClient,
            purchases.inapps
        )
    )

    /**
     * Turns the callback API into a suspend call that resumes with the list passed to the
     * listener; the BillingResult argument is not read. The listener must fire once, because
     * resuming the same continuation twice throws.
     */
    suspend fun querySkuDetails(
        billingClient: BillingClient,
        params: SkuDetailsParams
    ): List<SkuDetails>? = suspendCoroutine { cont ->
        billingClient.querySkuDetails(params, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>) {
                cont.resume(list)
            }
        })
    }

    /**
     * Only rows of the given billing type are compared, so syncing one source never marks another
     * source's rows as absent. A purchase counts as new when no row shares its product id or its
     * token.
     */
    fun syncPurchases(purchases: List<PurchaseItem>, billingType: BillingType) {
        val purchasesFromDb = database.getPurchaseDao().getPurchases(billingType)
        val purchasesToInsert = purchases.filter { purchaseItem ->
            purchasesFromDb.none {
                it.productId == purchaseItem.productId || it.purchaseToken == purchaseItem.purchaseToken
            }
        }.map { it.asPurchaseData() }
        // Every existing row of this type is rewritten. A match on product id or token copies the
        // client's fields and sets existOnGoogle true; a row with no match keeps its data but gets
        // existOnGoogle false. Example: stored A and B, client reports A and C: C is inserted, A
        // is updated and B is flagged absent.
        val purchasesToUpdate = purchasesFromDb.map { purchaseData ->
            purchases.firstOrNull {
                purchaseData.productId == it.productId ||
                        purchaseData.purchaseToken == it.purchaseToken
            }?.let {
                purchaseData.copy(
                    productId = it.productId,
                    type = it.type,
                    purchaseToken = it.purchaseToken,
                    orderId = it.orderId,
                    bundleId = it.packageName,
                    developerPayload = it.developerPayload,
                    existOnGoogle = true
                )
            } ?: purchaseData.copy(existOnGoogle = false)
        }
        // New rows are inserted first, then all existing rows of this billing type are written
        // back.
        database.getPurchaseDao().insertPurchases(purchasesToInsert)
        database.getPurchaseDao().updatePurchases(purchasesToUpdate)
    }

    /**
     * Extension on the stored purchases. It returns the server list minus entries whose row was
     * deleted, or null when the server sent no list. A row matches by product id or token, and the
     * first match wins.
     */
    fun List<PurchaseData>.matchVerifications(
        verifications: List<ServerVerification>?
    ): List<ServerVerification>? {
        val preparedVerifications = verifications?.toMutableList()
        verifications?.forEach { verification ->
            val foundPurchase = firstOrNull {
                it.productId == verification.productId || it.purchaseToken == verification.token
            }
            if (foundPurchase != null) {
                when {
                    // A removal request deletes the row only when the client no longer reports the
                    // purchase. If the client still reports it, the request is logged as an event
                    // and the verification is stored instead.
                    verification.remove && !foundPurchase.existOnGoogle -> {
                        database.getPurchaseDao().deletePurchases(foundPurchase)
                        preparedVerifications?.remove(verification)
                    }
                    // A removal for a purchase the client still reports is kept in the returned
                    // list, so it still appears in the result.
                    verification.remove && foundPurchase.existOnGoogle -> {
                        PerformanceTracer.logEvent(
                            DevEvent(
                                "tm_remove_exist_purchase",
                                attributes = mapOf(
                                    "productId" to verification.productId
                                )
                            )
                        )
                        savePurchaseVerification(verification, foundPurchase)
                    }
                    else -> savePurchaseVerification(verification, foundPurchase)
                }
            } else if (verification.billingType is ServerBillingType.CustomBillingType) {
                val type =
                    if (verification is ServerSubscriptionVerification) PurchaseType.SUBSCRIPTION else PurchaseType.INAPP
                val token = verification.token
                val sku = verification.token
                val packageName = BillingManager.loadPaymentInfo()?.apiKey
                // Here a missing data block counts as inactive, unlike the true default used when
                // results are built.
                val isActive = verification.data?.active ?: false
                // Given the enclosing check, only the custom branch can run; the other branches
                // keep the when exhaustive.
                val billingType = when (val serverBillingType = verification.billingType) {
                    ServerBillingType.GoogleBillingType -> BillingType.GooglePlayType
                    ServerBillingType.HuaweiBillingType -> BillingType.HuaweiType
                    is ServerBillingType.CustomBillingType -> CustomType(serverBillingType.name)
                }
                val purchaseData = PurchaseData(
                    productId = sku,
                    type = type,
                    purchaseToken = token,
                    orderId = null,
                    bundleId = packageName,
                    developerPayload = null,
                    existOnGoogle = false,
                    sdkVersion = null,
                    isActive = isActive,
                    billingType = billingType,
                    subscriptionId = null
                )
                database.getPurchaseDao().insertPurchases(listOf(purchaseData))
            }
        }
        return preparedVerifications
    }

    /**
     * Writes the server status to the stored row. The active flag is taken from the server's data
     * when present; otherwise the stored flag is kept.
     */
    fun savePurchaseVerification(verification: ServerVerification, item: PurchaseData) {
        item.copy(
            validationStatus = verification.validationStatus.toStatus(),
            isActive = verification.data?.active ?: item.isActive
        ).also {
            database.getPurchaseDao().updatePurchases(listOf(it))
        }
    }

    /**
     * Lets callers supply the database the manager works on; DefaultDatabaseFactory is used when
     * none is given.
     */
    interface DatabaseFactory {
        fun create(context: Context): TransactionManagerDatabase
    }

    class DefaultDatabaseFactory : DatabaseFactory {

        /**
         * Builds the named Room database with only the 1→2 and 2→3 migrations and no destructive
         * fallback, so any newer schema version needs its migration added here.
         */
        override fun create(context: Context): TransactionManagerDatabase = Room
            .databaseBuilder(
                context,
                TransactionManagerDatabase::class.java,
                "transaction_manager_database"
            )
            .addMigrations(DatabaseMigrations.migration1_2, DatabaseMigrations.migration2_3)
            .build()
    }
}
