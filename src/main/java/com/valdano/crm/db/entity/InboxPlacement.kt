/*
 * Stores one row per inbox placement of a message as a Room entity, holding the template, its
 * optional fallback, the defer and retry times, and whether the entry was seen.
 */
package com.valdano.crm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by its own generated id, so the same message may appear under several placements.
 */
@Entity(
    tableName = "notif_inbox_placement"
)
data class InboxPlacement(
    @ColumnInfo(name = "placement_id")
    val placementId : String,
    @ColumnInfo(name = "message_id")
    val messageId : String,
    @ColumnInfo(name = "scope")
    val scope : String,
    @ColumnInfo(name = "template")
    val template: String,

    @ColumnInfo(name = "constraint")
    val constraint : String?,
    @ColumnInfo(name = "fallback_template")
    val fallbackTemplate : String?,
    @ColumnInfo(name = "template_supported")
    val templateSupportType : Int,
    @ColumnInfo(name = "fallback_strategy")
    val fallbackStrategy : String?,
    @ColumnInfo(name = "click_nav")
    val clickNav : String?,

    @ColumnInfo(name = "deferred_till")
    val deferredTill : Long,
    @ColumnInfo(name = "retry_till")
    val retryTill : Long,
    @ColumnInfo(name = "seen")
    val seen : Boolean
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; Room assigns it on
     * insert, because autoGenerate treats the value 0 as not yet set.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0
}
