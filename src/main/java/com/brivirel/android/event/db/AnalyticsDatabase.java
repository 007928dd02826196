/*
 * Room database kept in the file analytics_sdk.db that exposes the store for app event rows.
 */
package com.brivirel.android.event.db;

import app.event.state.AppEventStore;

import androidx.room.RoomDatabase;

public abstract class AnalyticsDatabase extends RoomDatabase {

    public static final String NAME = "analytics_sdk.db";

    public abstract AppEventStore appEventDao();
}
