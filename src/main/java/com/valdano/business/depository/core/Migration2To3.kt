package com.valdano.business.depository.core

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3: Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val PVSDK_TABLE = "pvsdk_table"
        val PVSDK_WORKFLOW = "PvSdkTable"
        // Old rows are dropped, not copied. PvSdkTable, the table PvSdkEntity names, starts empty,
        // with deeplinkNav required and metaData nullable.
        database.execSQL("DROP TABLE IF EXISTS `$PVSDK_TABLE`")

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `${PVSDK_WORKFLOW}` " +
                "(`workflowId` TEXT NOT NULL," +
                " `workflowType` TEXT NOT NULL," +
                " `intent` TEXT NOT NULL," +
                " `merchantId` TEXT NOT NULL," +
                " `deeplinkNav` TEXT NOT NULL," +
                " `metaData` TEXT," +
                " PRIMARY KEY(`workflowId`))")
    }
}
