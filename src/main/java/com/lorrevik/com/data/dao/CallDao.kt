package com.lorrevik.com.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorrevik.com.data.CallModel

@Dao
interface CallDao {
    /**
     * Rows that clash on a unique key are replaced, not skipped, so a fresh list from the server
     * overwrites any local copy of the same call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFromApi(callRecordings: List<CallModel>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateFromUser(callRecordings: List<CallModel>)

    @Delete
    fun deleteCall(call: CallModel?)

    @Query("DELETE FROM call_table where id= :id")
    fun deleteCallById(id: String?)

    @Query("DELETE FROM call_table")
    fun deleteAll()

    /**
     * Null and empty event_created_at both mean "no event". Keep this test the exact opposite of
     * callEventByDateCreated so every row appears in exactly one list.
     */
    @Query("SELECT * FROM call_table WHERE event_created_at IS NULL OR event_created_at = '' order by call_date DESC")
    fun callsByDateCreated(): LiveData<List<CallModel>>

    /**
     * Uses the same no-event test as callsByDateCreated, filtered to one call_type.
     */
    @Query("SELECT * FROM call_table WHERE call_type = :type AND (event_created_at IS NULL OR event_created_at = '') ORDER by call_date DESC")
    fun callTypeByDateCreated(type: Int): LiveData<List<CallModel>>

    @Query("SELECT * FROM call_table WHERE event_created_at IS NOT NULL AND event_created_at != ''  ORDER by call_date DESC")
    fun callEventByDateCreated(): LiveData<List<CallModel>>

    @Query("SELECT * FROM call_table where id= :id")
    fun getCallById(id: String?): LiveData<CallModel?>?

    @Query("SELECT * FROM call_table WHERE id = :id")
    fun getCallRecordingById(id: String?): CallModel

    @Query("SELECT COUNT(*) FROM call_table WHERE call_status = -1")
    fun getMemoRecordingsCount(): Int
}
