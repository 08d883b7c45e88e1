/*
 * Stores one Room row per message for a notification-drawer post, with its state, an optional
 * defer time and repeat interval, and caps on post count and lifetime.
 */
package com.valdano.crm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valdano.crm.contract.model.PNState

/**
 * The message id is the primary key, so each message has at most one drawer row; the
 * placementProperties column keeps its camel-case name, which raw SQL must match.
 */
@Entity(
    tableName = "notif_drawer_placement"
)
data class NotificationDrawerPlacement(
    @ColumnInfo(name = "message_id")
    @PrimaryKey
    val messageId : String,
    @ColumnInfo(name = "template")
    val template: String,
    @ColumnInfo(name = "state")
    val state : PNState ,

    @ColumnInfo(name = "deferred_till")
    val deferredTill : Long?,
    @ColumnInfo(name = "repeat_interval_millis")
    val repeatIntervalMillis : Long?,
    @ColumnInfo(name = "max_count")
    val maxCount : Int,
    @ColumnInfo(name = "posted_count")
    val postedCount : Int,
    @ColumnInfo(name = "expires_at")
    val expiresAt : Long,

    @ColumnInfo(name = "assert_render")
    val assertRender : Boolean,
    @ColumnInfo(name = "placementProperties")
    val placementProperties : String?
)
