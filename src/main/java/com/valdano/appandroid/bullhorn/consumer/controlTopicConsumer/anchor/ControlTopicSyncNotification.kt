/*
 * Responds to an anchor callback by running two syncs in sequence. After injection, it triggers a
 * topic sync, and from that sync's completion callback it starts a full message sync for the core
 * subsystem. The message sync starts whatever the topic sync's success flag says, and both results
 * are only logged.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor

import android.content.Context
import com.valdano.appandroid.bullhorn.consumer.dagger.component.ControlTopicComponent
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorCallback
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import javax.inject.Inject

class ControlTopicSyncNotification : BullhornAnchorCallback {
    @Inject
    lateinit var bullhornSyncApiContract: BullhornSyncApiContract

    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    override fun onCallback(context: Any) {
        // Injection must come first, because bullhornSyncApiContract is lateinit; a non-Context
        // argument fails the cast.
        ControlTopicComponent.init((context as Context).applicationContext).inject(this)
        bullhornSyncApiContract.triggerTopicSync {
            logger.debug("control topic sync completed : ${it.success}")
            bullhornSyncApiContract.triggerMessageSync(SubsystemType.CORE, SyncMode.FULL_SYNC) {
                logger.debug("control topic message sync completed : ${it.success}")
            }
        }
    }
}
