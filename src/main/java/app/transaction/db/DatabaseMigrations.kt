/*
 * Room migrations for the purchase table, applied in version order when an older database is
 * opened. Each adds one column and keeps existing rows.
 */
package app.transaction.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema steps of transaction_manager_database: version 2 adds the billing type, version 3 the
 * subscription id.
 */
object DatabaseMigrations {
    val migration1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL needs a default, so existing rows get 'google' as their billing type.
            database.execSQL("ALTER TABLE `purchase_data` ADD COLUMN `billing_type` TEXT NOT NULL DEFAULT 'google'")
        }
    }

    val migration2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable, so existing rows get a NULL subscription id.
            database.execSQL("ALTER TABLE `purchase_data` ADD COLUMN `subscription_id` TEXT")
        }
    }
}
