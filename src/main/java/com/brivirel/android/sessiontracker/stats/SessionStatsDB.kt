/*
 * Abstract Room database exposing a session event store and a session event DAO.
 */
package com.brivirel.android.sessiontracker.stats

import androidx.room.RoomDatabase
import app.stats.trigger.SessionEventDao
import app.stats.session.SessionEventStore

abstract class SessionStatsDB : RoomDatabase() {

    abstract fun statsDao(): SessionEventStore
    abstract fun eventDao(): SessionEventDao
}
