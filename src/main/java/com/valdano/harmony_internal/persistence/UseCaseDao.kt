/*
 * Room queries over use_case_table plus a bulk insert. Each query keeps only rows whose enabled
 * flag equals the argument, which defaults to true, and UseCaseProviderImpl calls them with their
 * default arguments.
 */
package com.valdano.harmony_internal.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valdano.harmony_core.sdk.data.enums.TriggerType

@Dao
interface UseCaseDao {

    /**
     * Returns null when no row has this id, or when that row's enabled flag differs from the
     * argument.
     */
    @Query("SELECT * FROM use_case_table WHERE use_case_id = :useCaseId AND enabled = :enabled")
    fun getUseCase(useCaseId: String, enabled: Boolean = true): UseCaseEntity?

    @Query("SELECT * FROM use_case_table WHERE trigger_type = :triggerType AND enabled = :enabled")
    fun getAllImplicitUseCases(
        triggerType: TriggerType = TriggerType.IMPLICIT,
        enabled: Boolean = true
    ): List<String>

    @Query(value = "SELECT * FROM use_case_table " +
            "WHERE trigger_type = :triggerType AND enabled = :enabled AND has_js_steps = 1")
    fun fetchExplicitUseCasesWithJsPreWarming(
        triggerType: TriggerType = TriggerType.EXPLICIT,
        enabled: Boolean = true
    ): List<UseCaseEntity>

    /**
     * With REPLACE, a row whose use_case_id already exists is removed and the new one inserted, so
     * saving a list again overwrites the stored use cases.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUseCases(useCases: List<UseCaseEntity>)

}
