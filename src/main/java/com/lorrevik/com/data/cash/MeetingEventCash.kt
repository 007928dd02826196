package com.lorrevik.com.data.cash

import androidx.lifecycle.LiveData
import com.lorrevik.com.data.MeetingEventModel
import com.lorrevik.com.data.dao.MeetingEventDao
import java.util.concurrent.ExecutorService

/**
 * The local cache of calendar meetings in the app database. Writes run on the given executor; each
 * callback runs there after the change is stored.
 */
class MeetingEventCash(private val meetingEventDao: MeetingEventDao, private val executor: ExecutorService) {

    /** A first (full) list replaces the cached meetings; a later one adds to them. */
    fun insert(meetings: List<MeetingEventModel>, isFirst: Boolean, onInserted: () -> Unit) {
        executor.execute {
            if (isFirst) meetingEventDao.deleteAll()
            meetingEventDao.insert(meetings)
            onInserted()
        }
    }

    fun getMeetingEvents(): LiveData<List<MeetingEventModel>> = meetingEventDao.getMeetingEvents()

    @Suppress("UNCHECKED_CAST")
    fun getMeetingEventById(id: String): LiveData<MeetingEventModel> = meetingEventDao.getMeetingEventById(id) as LiveData<MeetingEventModel>

    fun deleteMeetingEvent(meeting: MeetingEventModel, onDeleted: () -> Unit) {
        executor.execute {
            meetingEventDao.delete(meeting)
            onDeleted()
        }
    }
}
