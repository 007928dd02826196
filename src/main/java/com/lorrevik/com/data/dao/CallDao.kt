/*
 * Room access to the calls table, keyed by id. Server lists enter through insertFromApi, which
 * leaves stored rows alone, while user edits go through updateFromUser, which overwrites them. The
 * LiveData queries return calls newest created first and are refreshed by Room after writes to the
 * table. getCallRecordingById and the memo helpers return plain values and run on the calling
 * thread.
 */
package com.lorrevik.com.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrevik.com.data.CallModel

@Dao
interface CallDao {
    /**
     * Rows that clash on a unique key are skipped, so a fresh list from the server keeps the local
     * copy of a stored call (its checked mark and label).
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFromApi(callRecordings: List<CallModel>)

    /**
     * REPLACE deletes the clashing row and inserts the given one, so the passed model must carry
     * every column, not only the edited ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateFromUser(callRecordings: List<CallModel>)

    @Delete
    fun deleteCall(call: CallModel?)

    @Query("DELETE FROM calls WHERE id=:id")
    fun deleteCallById(id: String?)

    @Query("DELETE FROM calls")
    fun deleteAll()

    @Query("SELECT * FROM calls ORDER BY created DESC")
    fun callsByDateCreated(): LiveData<List<CallModel>>

    @Query("SELECT * FROM calls WHERE callType=:callType ORDER BY created DESC")
    fun callTypeByDateCreated(callType: Int): LiveData<List<CallModel>>

    @Query("SELECT * FROM calls WHERE meeting is not '' ORDER BY created DESC")
    fun callEventByDateCreated(): LiveData<List<CallModel>>

    /**
     * The LiveData holds null while no row has this id.
     */
    @Query("SELECT * FROM calls WHERE id=:id")
    fun getCallById(id: String?): LiveData<CallModel?>?

    @Query("SELECT * FROM calls WHERE id=:id")
    fun getCallRecordingById(id: String?): CallModel?

    @Query("SELECT COUNT(id) FROM calls where callType=1")
    fun getMemoRecordingsCount(): Int

    /**
     * Gives one label per memo row (callType 1), duplicates included, in no set order.
     */
    @Query("SELECT userLabel FROM calls WHERE callType=1")
    fun getMemoLabels(): List<String>
}
