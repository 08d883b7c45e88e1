/*
 * Moves the schema from version 2 to 3. It adds an interstitial flag to crm_killswitch, creates
 * interstitial_placement with its message_id index, and rebuilds message_interstitial_view to join
 * placements with crm_message. It also adds the crm_topic_pointers table. The column add is
 * guarded by a check and the creates use IF NOT EXISTS, so an existing column is left as is. The
 * view is dropped first, because its CREATE VIEW has no IF NOT EXISTS and would fail if the view
 * were still there.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.migration.MigrationUtils.isColumnExists

class Migration2To3 : Migration(2, 3) {

    //#region Table: interstitial_placement
    private val interstitialPlacementTableName = "interstitial_placement"
    private val interstitialViewName = "message_interstitial_view"
    //#endregion

    private val crmKillSwitchTableName = "crm_killswitch"

    /**
     * Order matters: the view reads crm_killswitch.interstitial and interstitial_placement, so
     * both must exist before CREATE VIEW runs.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Add interstitial kill switch to crm_killswitch table
        if (!isColumnExists(db, crmKillSwitchTableName, "interstitial")) {
            // With DEFAULT 0, existing kill-switch rows hide no interstitials until a row is set
            // to 1.
            db.execSQL("ALTER TABLE `$crmKillSwitchTableName` ADD `interstitial` INTEGER DEFAULT 0")
        }

        // Drop message_interstitial_view view if exists
        db.execSQL("DROP VIEW IF EXISTS `$interstitialViewName`")

        // Create interstitial_placement table
        db.execSQL("CREATE TABLE IF NOT EXISTS `$interstitialPlacementTableName` (`placement_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `state` TEXT NOT NULL, `scope` TEXT NOT NULL, `template` TEXT NOT NULL, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `category` TEXT NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `fallback_strategy` TEXT, `rateLimit` TEXT, `last_posted_timestamp` INTEGER, `max_limit` INTEGER , `seen_count` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        // Index on message_id column
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_interstitial_placement_message_id` ON `$interstitialPlacementTableName` (`message_id`)")
        // Create message_interstitial_view
        db.execSQL("CREATE VIEW `$interstitialViewName` AS Select interstitial_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from interstitial_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where interstitial=1)")

        //create new table for topic pointers
        db.execSQL("CREATE TABLE IF NOT EXISTS `crm_topic_pointers` (`topic_id` TEXT NOT NULL, `oldest_message_pointer` TEXT, `newest_message_pointer` TEXT, `sync_state` INTEGER, PRIMARY KEY(`topic_id`))")
        // topic_id is already the primary key, so this index adds no new uniqueness rule.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crm_topic_pointers_topic_id` ON `crm_topic_pointers` (`topic_id`)")
    }
}
