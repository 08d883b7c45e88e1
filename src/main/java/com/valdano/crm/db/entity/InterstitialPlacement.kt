package com.valdano.crm.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.valdano.crm.db.model.InterstitialState

/**
 * Keyed by placement and message, so one message may be stored under several placements, once
 * each.
 */
@Entity(
    tableName = "placement_interstitial_entity"
    , primaryKeys = ["placement_id" , "message_id"]
)
data class InterstitialPlacement(
    @ColumnInfo(name = "placement_id")
    val placementId : String,
    @ColumnInfo(name = "message_id")
    val messageId : String,
    @ColumnInfo(name = "message_state")
    val state : InterstitialState ,
    @ColumnInfo(name = "scope")
    val scope : String,
    @ColumnInfo(name = "template_base64")
    val template: String,

    @ColumnInfo(name = "deferred_till")
    val deferredTill : Long,
    @ColumnInfo(name = "retry_till")
    val retryTill : Long,
    @ColumnInfo(name = "seen")
    val seen : Boolean,
    @ColumnInfo(name = "category")
    val category : String,
    @ColumnInfo(name = "constraint_json")
    val constraint : String?,
    @ColumnInfo(name = "fallback_template_json")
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
