/*
 * Migration from version 1 to 2: adds pvsdk_table keyed by workflowId, with four required text
 * columns.
 */
package com.valdano.business.depository.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {

        val PVSDK_TABLE = "pvsdk_table"

        // IF NOT EXISTS leaves an existing table of that name untouched, even if its columns
        // differ.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$PVSDK_TABLE` " +
                "(`workflowId` TEXT NOT NULL," +
                " `workflowType` TEXT NOT NULL," +
                " `intent` TEXT NOT NULL," +
                " `merchantId` TEXT NOT NULL," +
                " PRIMARY KEY(`workflowId`))"
        )
    }

}
