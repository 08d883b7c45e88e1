/*
 * Room migration from schema 1 to 2. It adds nullable messageExpiry and singleUse integer columns
 * to topic and creates the messageDataStore table.
 */
package com.valdano.appandroid.bullhorn.datasource.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `topic` ADD messageExpiry INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE `topic` ADD singleUse INTEGER DEFAULT NULL")
        database.execSQL("CREATE TABLE `messageDataStore` (`messageId` TEXT PRIMARY KEY NOT NULL, `data` TEXT)")
    }
}
