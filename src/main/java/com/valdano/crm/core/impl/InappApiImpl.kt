/*
 * Serves in-app messages from the placement view DAO, either as a live Flow of models or as a
 * one-off state update on matching rows. Both paths load messages for the query's timestamp and
 * then narrow them by the optional states and tags lists, where a null list skips that filter.
 * Only the bulk update also narrows by message ids, and only the Flow path applies the
 * deferredTill cutoff. The private filter helpers keep no state and are shared by both paths.
 */
package com.valdano.crm.core.impl

import com.google.gson.Gson
import com.valdano.crm.contract.api.inapp.InappApi
import com.valdano.crm.contract.model.CRMPlacementQueryModel
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.InappState
import com.valdano.crm.contract.model.MessageState
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.map
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InappPlacementViewDao
import com.valdano.crm.db.view.InappMessageView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class InappApiImpl(
    private val gson: Gson, // used in extensions
    private val inappPlacementViewDao: InappPlacementViewDao,
    private val inappPlacementDao: InappPlacementDao,
    configProvider: CRMConfigProvider,
) : InappApi {

    private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

    private fun filterStates(
        messages: List<InappMessageView>,
        states: List<MessageState>,
    ) = messages.filter {
        // Each stored state string is parsed with InappState.valueOf, which throws
        // IllegalArgumentException for a name that is not an InappState constant.
        states.contains(InappState.valueOf(it.placement.state))
    }

    /**
     * A message passes when it carries at least one requested tag; a message with null tags never
     * matches, and an empty tags list drops every message.
     */
    private fun filterTags(
        messages: List<InappMessageView>,
        tags: List<String>,
    ) = messages.filter { messageView ->
        tags.any { messageView.placement.tags?.contains(it) == true }
    }

    /**
     * An empty messageIdList removes every message rather than keeping all.
     */
    private fun filterMessageIds(
        messages: List<InappMessageView>,
        messageIdList: List<String>,
    ) = messages.filter { messageIdList.contains(it.placement.messageId) }

    /**
     * A message is kept only when deferredTill is strictly before the timestamp, so deferredTill
     * equal to the timestamp is still hidden.
     */
    override fun getMessageList(
        inappPlacementQueryModel: CRMPlacementQueryModel.InappPlacementQueryModel,
    ): Flow<List<CrmMessageModel.InappMessageModel>> = inappPlacementViewDao
        .getAllMessagesFlow(inappPlacementQueryModel.timestamp())
        .map { list ->
            list.filter { it.placement.deferredTill < inappPlacementQueryModel.timestamp() }
        }
        .let { flow ->
            inappPlacementQueryModel.states?.let { states ->
                flow.map { filterStates(it, states) }
            } ?: flow
        }
        .let { flow ->
            inappPlacementQueryModel.tags?.let { tags ->
                flow.map { filterTags(it, tags) }
            } ?: flow
        }
        .map { list -> list.map { it.map(gson) } }

    /**
     * Unlike getMessageList, this applies messageIdList.
     */
    override suspend fun updateBulkState(
        inappPlacementQueryModel: CRMPlacementQueryModel.InappPlacementQueryModel,
        state: InappState,
    ) = inappPlacementViewDao
        .getAllMessages(inappPlacementQueryModel.timestamp())
        .let { messageViews ->
            inappPlacementQueryModel.states?.let { filterStates(messageViews, it) } ?: messageViews
        }
        .let { messageViews ->
            inappPlacementQueryModel.tags?.let { filterTags(messageViews, it) } ?: messageViews
        }
        .let { messageViews ->
            inappPlacementQueryModel.messageIdList?.let { filterMessageIds(messageViews, it) } ?: messageViews
        }
        .map { it.placement.messageId }
        .let {
            // The enum's name is what gets stored as the state string for every id that survived
            // the filters.
            inappPlacementDao.setBulkMessageState(it, state.name)
            // Returning Unit gives the expression-bodied override a Unit result instead of
            // whatever the DAO call returns.
            Unit
        }
}
