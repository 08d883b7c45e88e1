/*
 * Moves the schema from version 3 to 4 by adding the rateLimit and last_posted_timestamp columns
 * to interstitial_placement, each only when absent.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.migration.MigrationUtils.isColumnExists

class Migration3To4 : Migration(3, 4) {

    //#region Table: interstitial_placement

    private val interstitialPlacementTableName = "interstitial_placement"

    //#endregion

    override fun migrate(db: SupportSQLiteDatabase) {
        // The guard skips the ALTER when the column already exists, since ALTER TABLE ADD fails on
        // a duplicate column.
        if (!isColumnExists(db, interstitialPlacementTableName, "rateLimit")) {
            db.execSQL("ALTER TABLE `$interstitialPlacementTableName` ADD `rateLimit` STRING DEFAULT NULL")
        }
        if (!isColumnExists(
                db,
                interstitialPlacementTableName,
                "last_posted_timestamp"
            )
        ) {
            db.execSQL("ALTER TABLE `$interstitialPlacementTableName` ADD `last_posted_timestamp` INTEGER DEFAULT NULL")
        }
    }
}
