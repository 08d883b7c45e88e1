package com.valdano.business.depository.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4: Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val LOCATION_TABLE = "location"
        // SQLite assigns id on insert, and AUTOINCREMENT never reuses ids of deleted rows.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$LOCATION_TABLE` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " `ingestedTimeStamp` INTEGER NOT NULL," +
                " `latitude` REAL NOT NULL," +
                " `longitude` REAL NOT NULL)")
    }
}
