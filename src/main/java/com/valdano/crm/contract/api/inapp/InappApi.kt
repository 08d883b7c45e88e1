package com.valdano.crm.contract.api.inapp

import androidx.annotation.WorkerThread
import com.valdano.crm.contract.model.CRMPlacementQueryModel
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.InappState
import kotlinx.coroutines.flow.Flow

/**
 * The api to be provided by the client to get information about the inApp campaigns currently in Zencast.
 */
interface InappApi {
    /**
     * API used to get inapp messages
     *
     * @param inappPlacementQueryModel The model having the criterias to match while finding matching inapp messages
     */
    @WorkerThread
    fun getMessageList(inappPlacementQueryModel: CRMPlacementQueryModel.InappPlacementQueryModel): Flow<List<CrmMessageModel.InappMessageModel>>

    /**
     * API used by Zencast to update state of multiple messages
     *
     * @param inappPlacementQueryModel The model having the criterias to match while updating messages
     */
    @WorkerThread
    suspend fun updateBulkState(inappPlacementQueryModel: CRMPlacementQueryModel.InappPlacementQueryModel, state: InappState)
}
