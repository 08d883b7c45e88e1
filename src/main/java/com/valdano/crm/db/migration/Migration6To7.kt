/*
 * Moves the schema from version 6 to 7 by adding four template columns to inapp_placement, each
 * only if missing. Every added column is NOT NULL, so it needs a default, and existing rows get an
 * empty string in each.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.migration.MigrationUtils.isColumnExists

class Migration6To7 : Migration(6, 7) {

    private val inappPlacementTableName = "inapp_placement"
    private val templateIdColumnName = "templateId"
    private val templateParamsColumnName = "templateParams"
    private val templateGroupParamsColumnName = "templateGroupParams"
    private val templateColumnName = "template"

    override fun migrate(db: SupportSQLiteDatabase) {
        // A database built by the 5-to-6 step already has these columns, so each check lets its
        // ALTER run only where the column is absent.
        if (!isColumnExists(db, inappPlacementTableName, templateIdColumnName)) {
            db.execSQL("ALTER TABLE `${inappPlacementTableName}` ADD `$templateIdColumnName` TEXT NOT NULL DEFAULT ''")
        }
        if (!isColumnExists(db, inappPlacementTableName, templateParamsColumnName)) {
            db.execSQL("ALTER TABLE `${inappPlacementTableName}` ADD `$templateParamsColumnName` TEXT NOT NULL DEFAULT ''")
        }
        if (!isColumnExists(db, inappPlacementTableName, templateGroupParamsColumnName)) {
            db.execSQL("ALTER TABLE `${inappPlacementTableName}` ADD `$templateGroupParamsColumnName` TEXT NOT NULL DEFAULT ''")
        }
        if (!isColumnExists(db, inappPlacementTableName, templateColumnName)) {
            db.execSQL("ALTER TABLE `${inappPlacementTableName}` ADD `$templateColumnName` TEXT NOT NULL DEFAULT ''")
        }
    }
}
