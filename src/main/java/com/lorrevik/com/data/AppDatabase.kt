/*
 * Defines the Room database that holds the calls and meeting events tables, with Converters
 * turning nested objects into text columns, and hands out one shared instance. getInstance builds
 * it lazily from the application context, so every caller gets the same DAOs.
 */
package com.lorrevik.com.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lorrevik.com.data.dao.CallDao
import com.lorrevik.com.data.dao.MeetingEventDao

@Database(entities = [CallModel::class, MeetingEventModel::class], version = 3, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun callDao(): CallDao
    abstract fun meetingEventDao(): MeetingEventDao

    companion object {

        /**
         * Volatile lets a write made under the lock be seen by threads that read it outside the
         * lock.
         */
        @Volatile
        private var instance: AppDatabase? = null //For singleton instantiation
        private fun buildDataBase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext, AppDatabase::class.java,
                "lorrevik-db"
            )
                .fallbackToDestructiveMigration()//This will recreate tables if the version changes
                .build()
        }

        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                synchronized(this) {
                    // Checked again inside the lock so that two threads that both pass the outer
                    // check build only one database.
                    if (instance == null) {
                        instance = buildDataBase(context)
                    }
                }
            }
            // Not null here, because the branch above has set it and nothing clears it.
            return instance!!
        }
    }
}
