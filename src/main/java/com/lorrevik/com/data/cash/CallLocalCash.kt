package com.lorrevik.com.data.cash

import com.lorrevik.com.data.CallModel
import com.lorrevik.com.data.dao.CallDao
import java.util.concurrent.ExecutorService

/**
 * The local cache of recordings (calls, events and voice memos) in the app database. Work runs on the
 * given executor; each callback runs there after the change is stored.
 */
class CallLocalCash(private val callDao: CallDao, private val executor: ExecutorService) {

    fun insert(calls: List<CallModel>, isFirst: Boolean, onInserted: () -> Unit) {
        executor.execute {
            callDao.insertFromApi(calls)
            onInserted()
        }
    }
}
