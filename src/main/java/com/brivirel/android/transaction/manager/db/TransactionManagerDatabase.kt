/*
 * Abstract Room database whose generated implementation supplies the two DAO instances returned by
 * its getters.
 */
package com.brivirel.android.transaction.manager.db

import androidx.room.RoomDatabase
import app.purchase.store.NextTimeDaoBase
import app.purchase.store.PurchaseDaoBase

abstract class TransactionManagerDatabase : RoomDatabase() {

    abstract fun getTransactionDao(): NextTimeDaoBase

    abstract fun getPurchaseDao(): PurchaseDaoBase
}
