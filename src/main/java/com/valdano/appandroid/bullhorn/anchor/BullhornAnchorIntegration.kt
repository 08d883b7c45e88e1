/*
 * Builds a Bullhorn constraint from a mode, a subsystem and a topic, asks the core manifest for
 * the Bullhorn callbacks matching it, and invokes each one with the stored context. The lookup and
 * the callbacks run inside a block handed to CoroutinePoolAllocator.runInBackgroundSerial under a
 * fixed key, so that allocator sets their timing and thread.
 */
package com.valdano.appandroid.bullhorn.anchor

import android.content.Context
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.anchor.bullhorn.BullhornConstraint
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.api.anchor.annotation.pubsub.BullhornAnchorMode
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class BullhornAnchorIntegration(val context: Context, private val phonePeManifest: CoreManifest) {

    companion object

    /**
     * Created on first use, which is the first debug line written after a callback.
     */
    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }

    fun notifyAnchorsWithConstraint(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType, topicId:String = "") {
        CoroutinePoolAllocator.runInBackgroundSerial("BULLHORN_INTEGRATION_POLL") {
             // Each callback runs before its log line, so a callback that throws skips its own log
             // entry and every callback after it.
             phonePeManifest.resolveBullhornConstraint(getSyncConstraints(bullhornAnchorMode, subsystemType, topicId)).forEach {
                 it.onCallback(context)
                 logger.debug(" notifyAnchorsWithConstraint "+subsystemType+" ::: "+bullhornAnchorMode)
             }
        }

    }

    private fun  getSyncConstraints(bullhornAnchorMode: BullhornAnchorMode, subsystemType: SubsystemType, topicId: String?): BullhornConstraint {
        return BullhornConstraint().apply {
            this.bullhornMode = bullhornAnchorMode
            this.subsystem = subsystemType.value
            // topicId is nullable here, but notifyAnchorsWithConstraint always passes a non-null
            // String, so on that path the constraint's topicId is always assigned.
            if(topicId!=null){this.topicId = topicId }
        }
    }
}
