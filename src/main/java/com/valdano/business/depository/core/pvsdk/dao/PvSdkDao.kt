/*
 * Room reads, inserts and deletes of PvSdkTable rows by workflowId; insertRecord sets no conflict
 * strategy, so inserting an existing workflowId fails.
 */
package com.valdano.business.depository.core.pvsdk.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.valdano.business.depository.core.pvsdk.entity.PvSdkEntity

@Dao
interface PvSdkDao {

    @Query("SELECT * FROM pvsdktable WHERE workflowId = :workflowId")
    fun getPvWorkflowDetail(workflowId: String): PvSdkEntity?

    @Insert
    fun insertRecord(entity: PvSdkEntity)

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM pvsdktable WHERE workflowId = :workflowId")
    fun deleteRecord(workflowId: String): Int
}
