/*
 * Room access to the meeting_event table. Reads are LiveData ordered by start ascending. insert
 * overwrites events with the same key.
 */
package com.lorrevik.com.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrevik.com.data.MeetingEventModel

@Dao
interface MeetingEventDao {
    @Query("DELETE FROM meeting_event")
    fun deleteAll()

    @Query("SELECT * FROM meeting_event ORDER BY start ASC")
    fun getMeetingEvents(): LiveData<List<MeetingEventModel>>

    /**
     * REPLACE lets a refreshed list overwrite stored events whose key matches.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(meetings: List<MeetingEventModel>)

    @Query("SELECT * FROM meeting_event WHERE id=:id")
    fun getMeetingEventById(id: String): LiveData<MeetingEventModel?>

    @Delete
    fun delete(meetingEvent: MeetingEventModel?)
}
