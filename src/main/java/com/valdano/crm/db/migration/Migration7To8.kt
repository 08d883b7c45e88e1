/*
 * Moves the schema from version 7 to 8 by adding a state text column to inapp_placement when it is
 * missing.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.migration.MigrationUtils.isColumnExists

class Migration7To8 : Migration(7, 8) {

    private val inappPlacementTableName = "inapp_placement"
    private val stateColumnName = "state"

    override fun migrate(db: SupportSQLiteDatabase) {
        if (!isColumnExists(db, inappPlacementTableName, stateColumnName)) {
            // Existing rows get the empty default, since the column is NOT NULL.
            db.execSQL(
                "ALTER TABLE `${inappPlacementTableName}` ADD `$stateColumnName` TEXT NOT NULL DEFAULT ''"
            )
        }
    }
}
