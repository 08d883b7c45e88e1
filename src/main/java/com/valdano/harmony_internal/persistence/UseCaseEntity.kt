/*
 * Holds one stored use case. It keeps the id, the namespace and the flags the DAO filters on
 * (enabled, trigger_type, has_js_steps), and stores the whole use case as JSON text in
 * use_case_json. UseCaseProviderImpl parses that text back into a UseCase.
 */
package com.valdano.harmony_internal.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.valdano.harmony_core.sdk.data.enums.TriggerType

/**
 * The unique index repeats the primary key's uniqueness on use_case_id, so inserts conflict on
 * that column.
 */
@Entity(
    tableName = "use_case_table",
    indices = [Index(value = ["use_case_id"], unique = true)]
)
@TypeConverters(HarmonyTypeConverters::class)
data class UseCaseEntity(
    @PrimaryKey
    @ColumnInfo(name = "use_case_id")
    val useCaseId: String,

    @ColumnInfo(name = "namespace")
    val nameSpace: String,

    @ColumnInfo(name = "enabled")
    val enabled: Boolean,

    @ColumnInfo(name = "trigger_type")
    val triggerType: TriggerType,

    @ColumnInfo(name = "prewarm_resources")
    val prewarmResources: Boolean,

    @ColumnInfo(name = "has_js_steps")
    val hasJsSteps: Boolean,

    @ColumnInfo(name = "has_astral_steps")
    val hasAstralSteps: Boolean,

    @ColumnInfo(name = "use_case_json")
    val fullUseCaseDataStr: String
)
