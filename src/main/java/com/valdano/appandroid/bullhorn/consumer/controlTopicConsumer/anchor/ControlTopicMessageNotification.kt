/*
 * Responds to an anchor callback by fetching and processing the messages of every core control
 * topic. onCallback injects dependencies, asks topicApiContract for the control topics, and loads
 * their stored sync entities from controlTopicRepository. It then starts one fetchMessages chain
 * per topic id. Each fetch gets its start pointers from getSyncPointer, requests a page oldest
 * first, and hands the page to controlTopicMessageProcessor. It calls itself again while full
 * pages arrive. All work after injection runs inside the callbacks of these asynchronous lookups.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.ControlTopicMessageProcessor
import com.valdano.appandroid.bullhorn.consumer.dagger.component.ControlTopicComponent
import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import javax.inject.Inject

class ControlTopicMessageNotification : BullhornAnchorCallback {
    @Inject
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract

    @Inject
    lateinit var messageApiContract: MessageProviderApiContract

    @Inject
    lateinit var controlTopicRepository: ControlTopicRepository

    @Inject
    lateinit var topicApiContract: TopicApiContract

    @Inject
    lateinit var coreConfig: BullhornConfig

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var controlTopicMessageProcessor: ControlTopicMessageProcessor

    private lateinit var context: Context

    /**
     * Page size for each request, and also the threshold: a page at least this long makes
     * fetchMessages request the next page.
     */
    private val controlTopicMessageRequestSize = 100

    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    override fun onCallback(context: Any) {
        logger.debug("from: onCallback phonePeApplicationState: ")
        // Throws ClassCastException if the callback receives anything other than a Context; the
        // cast also lets the next line read applicationContext.
        this@ControlTopicMessageNotification.context = context as Context
        // Injection must run before any lateinit field in this class is read; reading one earlier
        // throws UninitializedPropertyAccessException.
        ControlTopicComponent.init(context.applicationContext).inject(this)

        topicApiContract.getControlTopics(SubsystemType.CORE) { subsystemTopicResponse ->
            val topicIds = ArrayList<String>()
            // A null topic response is treated as no topics.
            for (topic in subsystemTopicResponse ?: emptyList()) {
                topicIds.add(topic.topicId)
            }

            // With no topic ids, neither the repository lookup nor any fetch happens.
            if (topicIds.isEmpty()) {
                return@getControlTopics
            }

            // setUp listener for the topics of topicIds
            controlTopicRepository.getControlTopicSyncEntity(topicIds) { entities ->
                logger.debug("from: onCallback setting up listeners topics  : $entities")
                // One fetch chain per topic, each starting from the same entity list.
                for (topicId in topicIds) {
                    fetchMessages(topicId, entities)
                }
            }
        }
    }

    private fun fetchMessages(topicId: String, controlTopicSyncEntities: List<ControlTopicSyncEntity>) {
        val syncPointer = getSyncPointer(topicId, controlTopicSyncEntities)
        messageApiContract.getMessagesOldestFirst(
            topicId,
            syncPointer.first,
            syncPointer.second,
            controlTopicMessageRequestSize,
            MessageSyncMode.BACKED_BY_NETWORK_BLOCKING
        ) { subsystemTopicMessageResponse ->
            logger.debug("from: getMessagesOldestFirst : response = $subsystemTopicMessageResponse")
            // The processor receives the page even when it is null, and the continuation check
            // below runs only after processMessage returns.
            controlTopicMessageProcessor.processMessage(
                topicId,
                subsystemTopicMessageResponse,
                gson,
                topicApiContract,
                controlTopicRepository,
                bullhornSyncApiContract
            )
            // A page of 100 or more messages means more may remain, so this fetches again from the
            // pointers this page returned. A shorter page, or a null response, ends the chain.
            if (controlTopicMessageRequestSize <= (subsystemTopicMessageResponse?.messageTopicViews?.size ?: 0)) {
                // The follow-up gets a one-entity list for this topic, so getSyncPointer finds
                // exactly one match and uses this page's pointers.
                fetchMessages(topicId, listOf(ControlTopicSyncEntity(topicId,
                    subsystemTopicMessageResponse?.syncLatestPagePointer,
                    subsystemTopicMessageResponse?.syncOldestPagePointer)))
            }
        }
    }

    /**
     * Returns the oldest and latest pointers for topicId, with empty strings in place of null
     * pointers. Example: entities for topics A, B, A with topicId A give a first match, then the
     * second A clears it, so the result is ("", ""); no match gives the same.
     */
    private fun getSyncPointer(
        topicId: String,
        controlTopicSyncEntities: List<ControlTopicSyncEntity>
    ): Pair<String, String> {
        // only a single matching entity is used; more than one match counts as none
        var controlTopicSyncEntity: ControlTopicSyncEntity? = null
        var found = false
        for (entity in controlTopicSyncEntities) {
            if (topicId == entity.topicId) {
                if (!found) {
                    controlTopicSyncEntity = entity
                    found = true
                } else {
                    controlTopicSyncEntity = null
                    break
                }
            }
        }
        var result: Pair<String, String> = Pair("", "")
        if (controlTopicSyncEntity != null) {
            result = Pair(
                controlTopicSyncEntity?.oldestSyncPointer ?: "",
                controlTopicSyncEntity?.latestSyncPointer ?: ""
            )
        }
        logger.debug("from: getControlTopicSyncEntity : result = $result")
        return result
    }
}
