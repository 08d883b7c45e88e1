/*
 * Describes a Room row for a message shown as an interstitial, pairing its state, template and
 * fallback data with pacing fields: a rate limit string, the last posting time, a maximum and a
 * view count.
 */
package com.valdano.crm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.valdano.crm.db.model.InterstitialState

/**
 * Keyed by message, so a message has at most one interstitial placement.
 */
@Entity(
    tableName = "interstitial_placement"
    , primaryKeys = ["message_id"]
)
/**
 * The key is the message id alone, so inserting a second placement for the same message collides
 * with the existing row, and the insert's conflict strategy decides the outcome.
 */
data class InterstitialPlacement(
    @ColumnInfo(name = "placement_id")
    val placementId : String,
    @ColumnInfo(name = "message_id")
    val messageId : String,
    @ColumnInfo(name = "state")
    val state : InterstitialState ,
    @ColumnInfo(name = "scope")
    val scope : String,
    @ColumnInfo(name = "template")
    val template: String,

    @ColumnInfo(name = "deferred_till")
    val deferredTill : Long,
    @ColumnInfo(name = "retry_till")
    val retryTill : Long,
    @ColumnInfo(name = "seen")
    val seen : Boolean,
    @ColumnInfo(name = "category")
    val category : String,
    @ColumnInfo(name = "constraint")
    val constraint : String?,
    @ColumnInfo(name = "fallback_template")
    val fallbackTemplate : String?,
    @ColumnInfo(name = "fallback_strategy")
    val fallbackStrategy : String?,

    @ColumnInfo(name = "rate_limit")
    val rateLimit : String?,
    @ColumnInfo(name = "last_posted_timestamp")
    val lastPostedTimestamp : Long?,
    @ColumnInfo(name = "max_limit")
    val maxLimit : Int,
    @ColumnInfo(name = "seen_count")
    val seenCount : Int
)
