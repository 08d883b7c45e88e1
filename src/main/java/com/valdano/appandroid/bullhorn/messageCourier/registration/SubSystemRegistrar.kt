/*
 * Keeps one upload callback and one dispatch strategy per subsystem in the shared anchor manifest,
 * stored as generic anchors. Each is found by a one-item constraint whose key is the subsystem's
 * value followed by a fixed suffix. registerSubsystem stores the callback and then builds and
 * stores the strategy. The two getters resolve the same keys and return the first match or null,
 * and unregisterSubsystem looks both up and removes whatever it finds. Registration and lookup
 * derive keys from the same helpers, so the suffix constants must not change between them.
 */
package com.valdano.appandroid.bullhorn.messageCourier.registration

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.MessageDispatchStrategy
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.factory.MessageDispatchStrategyFactory
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.UploadMessageCallback
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.messageCourier.dispatcher.strategy.MessageDispatchStrategyType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.ncore.anchor.generic.GenericConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

object SubSystemRegistrar : SubSystemRegistrationContract{

    /**
     * Suffix for the strategy key, appended with no separator: a subsystem value "X" gives the key
     * "Xmessage_dispatch_strategy".
     */
    private const val MESSAGE_DISPATCH_STRATEGY="message_dispatch_strategy"
    /**
     * Suffix for the callback key, so value "X" gives "XUpload_message"; because the two suffixes
     * differ, a subsystem's callback and strategy never share a key.
     */
    private const val UPLOAD_MESSAGE = "Upload_message"

    /**
     * Created on first use, so no logger is built until one of the methods here runs.
     */
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * {@inheritDoc}
     */
    override fun unregisterSubsystem(subsystem: SubsystemType) {
        // The callback is found through the resolved anchors, so it is removed only if the
        // manifest still returns it for this subsystem's key; a missing callback is skipped
        // silently.
        val subSystemCallback = getSubSystemCallback(subsystem)
        logger.debug("from: unregisterSubsystem subsystem: $subsystem subSystemCallback: $subSystemCallback")
        if (subSystemCallback != null) {
            BullhornContractProvider.bullhornContract.phonePeManifest
                .unregisterAnchor(AnchorType.GenericAnchor, subSystemCallback)
        }
        // Strategy removal does not depend on callback removal, so either, both or neither may be
        // found and removed.
        val messageDispatchStrategy = getMessageDispatchStrategy(subsystem)
        if (messageDispatchStrategy != null) {
            BullhornContractProvider.bullhornContract.phonePeManifest
                .unregisterAnchor(AnchorType.GenericAnchor, messageDispatchStrategy)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getSubSystemCallback(subsystem: SubsystemType): UploadMessageCallback? {
        logger.debug("from: getSubSystemCallback subsystem: $subsystem")
        val anchors = BullhornContractProvider.bullhornContract.phonePeManifest
            .getResolvedAnchors(
                AnchorType.GenericAnchor.code,
                getSubsystemRegistrationConstraints(subsystem)
            )
        // Only the first resolved anchor is returned, so any further anchors under the same key
        // are ignored; the cast throws ClassCastException if that anchor is not an
        // UploadMessageCallback.
        return if (anchors.isNotEmpty()) anchors[0] as UploadMessageCallback else null
    }

    /**
     * @param subsystem SubsystemType
     * @return MessageDispatchStrategy?
     */
    override fun getMessageDispatchStrategy(subsystem: SubsystemType): MessageDispatchStrategy? {
        logger.debug("from: getMessageDispatchStrategy subsystem: $subsystem")
        val anchors = BullhornContractProvider.bullhornContract.phonePeManifest
            .getResolvedAnchors(
                AnchorType.GenericAnchor.code,
                getMessageDispatchStrategyConstraints(subsystem)
            )
        // Uses the same first-match rule as the callback lookup, but casts the anchor to
        // MessageDispatchStrategy, which throws if the stored object is of another type.
        return if (anchors.isNotEmpty()) anchors[0] as MessageDispatchStrategy else null
    }

    /**
     * {@inheritDoc}
     */
    override fun registerSubsystem(
        subsystem: SubsystemType,
        messageDispatchStrategyType: MessageDispatchStrategyType,
        callback: UploadMessageCallback,
        messageDispatcherContract: MessageDispatcherContract,
        networkUtil: NetworkUtil
    ) {
        logger.debug("from: registerSubsystem subsystem: $subsystem")
        // The callback is registered before the strategy, so if building or registering the
        // strategy throws, the callback stays registered.
        BullhornContractProvider.bullhornContract.phonePeManifest
            .registerAnchor(
                AnchorType.GenericAnchor,
                getSubsystemRegistrationConstraints(subsystem),
                callback
            )
        registerMessageDispatchStrategy(
            subsystem,
            messageDispatchStrategyType,
            messageDispatcherContract,
            networkUtil
        )
    }

    /**
     * @param subsystem SubsystemType
     * @param messageDispatchStrategyType MessageDispatchStrategyType
     * @param messageDispatcherContract MessageDispatcherContract
     * @param networkUtil NetworkUtil
     */
    private fun registerMessageDispatchStrategy(
        subsystem: SubsystemType,
        messageDispatchStrategyType: MessageDispatchStrategyType,
        messageDispatcherContract: MessageDispatcherContract,
        networkUtil: NetworkUtil
    ) {
        logger.debug("from: registerMessageDispatchStrategy subsystem: $subsystem")
        // The object to register is chosen from the strategy type, and the dispatcher contract and
        // network helper are passed through to it.
        val messageDispatchStrategyFactory = MessageDispatchStrategyFactory.from(
            messageDispatchStrategyType,
            messageDispatcherContract,
            networkUtil
        )
        BullhornContractProvider.bullhornContract.phonePeManifest
            .registerAnchor(
                AnchorType.GenericAnchor,
                getMessageDispatchStrategyConstraints(subsystem),
                messageDispatchStrategyFactory
            )
    }

    /**
     * Builds a constraint whose params hold only the callback key; registration and lookup both
     * call this, which is what lets their keys match.
     */
    private fun getSubsystemRegistrationConstraints(subsystem: SubsystemType): GenericConstraint {
        val genericConstraint = GenericConstraint()
        val params: ArrayList<String> = ArrayList()
        params.add(getUploadMessageKey(subsystem))
        genericConstraint.params = params
        return genericConstraint
    }

    /**
     * Builds the same kind of one-param constraint as the callback helper, but with the strategy
     * key.
     */
    private fun getMessageDispatchStrategyConstraints(subsystem: SubsystemType): GenericConstraint {
        val genericConstraint = GenericConstraint()
        val params: ArrayList<String> = ArrayList()
        params.add(getMessageDispatchStrategyKey(subsystem))
        genericConstraint.params = params
        return genericConstraint
    }

    private fun getMessageDispatchStrategyKey(subsystem: SubsystemType): String {
        return "${subsystem.value}$MESSAGE_DISPATCH_STRATEGY"
    }

    private fun getUploadMessageKey(subsystem: SubsystemType): String {
        return "${subsystem.value}$UPLOAD_MESSAGE"
    }
}
