/*
 * Moves the schema from version 5 to 6. It adds an inapp flag to crm_killswitch, then rebuilds
 * inapp_placement and the message_inapp_view that joins it with crm_message. The view leaves out
 * messages whose campaign has inapp=1 in crm_killswitch. Any inapp_placement rows present before
 * are dropped. The new table keys placements by message_id and deletes them along with their
 * message.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.migration.MigrationUtils.isColumnExists

class Migration5To6 : Migration(5, 6) {
    //#region inapp_placement
    private val inappPlacementTableName = "inapp_placement"
    private val inappViewName = "message_inapp_view"
    //#endregion
    private val crmKillSwitchTableName = "crm_killswitch"

    override fun migrate(db: SupportSQLiteDatabase) {
        if (!isColumnExists(db, crmKillSwitchTableName, "inapp")) {
            // DEFAULT 0 keeps the in-app placements of existing campaigns visible in the view.
            db.execSQL("ALTER TABLE `$crmKillSwitchTableName` ADD `inapp` INTEGER DEFAULT 0")
        }
        // The view goes before the table it reads, and is created only after the new table exists.
        db.execSQL("DROP VIEW IF EXISTS `$inappViewName`")
        db.execSQL("DROP TABLE IF EXISTS `$inappPlacementTableName`")

        // Create inapp_placement table
        db.execSQL("CREATE TABLE IF NOT EXISTS `$inappPlacementTableName` (`message_id` TEXT NOT NULL, `inactive` INTEGER NOT NULL, `tags` TEXT, `scope` TEXT NOT NULL, `templateId` TEXT NOT NULL, `templateParams` TEXT NOT NULL, `templateGroupParams` TEXT NOT NULL, `template` TEXT NOT NULL, `grouping_key` TEXT, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `fallback_strategy` TEXT, PRIMARY KEY(`message_id`), FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on message_id column
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inapp_placement_message_id` ON `$inappPlacementTableName` (`message_id`)")

        // Create message_inapp_view
        db.execSQL("CREATE VIEW `$inappViewName` AS Select inapp_placement.*, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from inapp_placement INNER JOIN crm_message USING (message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where inapp=1)")
    }
}
