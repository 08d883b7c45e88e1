/*
 * Wraps the CRM core's in-app message API by building placement queries from tags or message IDs
 * and passing them on. One path streams the matching messages; the other sets a single state on
 * many messages at once. Both queries carry server time as a function reference rather than a
 * value.
 */
package com.valdano.rn.crm.inapp

import com.valdano.crm.api.CRMCore
import com.valdano.crm.contract.api.inapp.InappApi
import com.valdano.crm.contract.model.CRMPlacementQueryModel
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.InappState
import com.valdano.rn.crm.contract.RNCrmContract

import kotlinx.coroutines.flow.Flow

class InAppRepository(
    private val rnCrmContract: RNCrmContract,
    private val crmCore: CRMCore
) {

    /**
     * Resolved from the core on first use, so constructing the repository does not touch the API.
     */
    private val inAppDataApi: InappApi by lazy {
        crmCore.provideInappWidgetDataApi()
    }

    private fun getTimestamp(): Long = rnCrmContract.getServerTime()

    fun getMessageList(tags: List<String>): Flow<List<CrmMessageModel.InappMessageModel>> {
        return inAppDataApi.getMessageList(
            CRMPlacementQueryModel.InappPlacementQueryModel(
                timestamp = ::getTimestamp,
                tags = tags
            )
        )
    }

    suspend fun updateStateForMessages(
        messageIds: List<String>,
        state: InappState
    ) {
        inAppDataApi.updateBulkState(
            CRMPlacementQueryModel.InappPlacementQueryModel(
                timestamp = ::getTimestamp,
                messageIdList = messageIds
            ),
            state
        )
    }
}
