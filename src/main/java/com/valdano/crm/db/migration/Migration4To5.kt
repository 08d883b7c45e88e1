/*
 * Moves the schema from version 4 to 5 by rebuilding interstitial_placement from scratch and
 * recreating the view over it. Dropping the table discards every row stored under version 4. The
 * new table renames rateLimit to rate_limit and makes max_limit non-null with default 1. It also
 * drops the _id column and uses message_id as the primary key, so there is at most one placement
 * per message.
 */
package com.valdano.crm.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration4To5 : Migration(4, 5) {

    //#region Table: interstitial_placement
    private val interstitialPlacementTableName = "interstitial_placement"
    /**
     * The view is dropped before its table and created again after it, since CREATE VIEW here has
     * no IF NOT EXISTS.
     */
    private val interstitialViewName = "message_interstitial_view"
    //#endregion

    override fun migrate(db: SupportSQLiteDatabase) {
        // Drop message_interstitial_view view if exists
        db.execSQL("DROP VIEW IF EXISTS `$interstitialViewName`")
        // Drop interstitial_placement table if exists
        db.execSQL("DROP TABLE IF EXISTS `$interstitialPlacementTableName`")

        // Create interstitial_placement table
        db.execSQL("CREATE TABLE IF NOT EXISTS `$interstitialPlacementTableName` (`placement_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `state` TEXT NOT NULL, `scope` TEXT NOT NULL, `template` TEXT NOT NULL, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `category` TEXT NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `fallback_strategy` TEXT, `rate_limit` TEXT, `last_posted_timestamp` INTEGER, `max_limit` INTEGER NOT NULL DEFAULT 1, `seen_count` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`message_id`), FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on message_id column
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_interstitial_placement_message_id` ON `$interstitialPlacementTableName` (`message_id`)")
        // Create message_interstitial_view
        db.execSQL("CREATE VIEW `$interstitialViewName` AS Select interstitial_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from interstitial_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where interstitial=1)")
    }
}
