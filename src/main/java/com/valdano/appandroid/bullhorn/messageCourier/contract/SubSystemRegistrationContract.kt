/*
 * Keeps registration for each subsystem: a SubsystemType is tied to a dispatch strategy type, an
 * upload callback, a dispatcher and a NetworkUtil. Its callback and strategy can later be looked
 * up, and the entry removed.
 */
package com.valdano.appandroid.bullhorn.messageCourier.contract

import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.strategy.MessageDispatchStrategy
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.UploadMessageCallback
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.messageCourier.dispatcher.strategy.MessageDispatchStrategyType

interface SubSystemRegistrationContract {
    fun registerSubsystem(subsystem: SubsystemType, messageDispatchStrategyType: MessageDispatchStrategyType, callback: UploadMessageCallback, messageDispatcherContract: MessageDispatcherContract, networkUtil: NetworkUtil)
    /**
     * Both lookups return nullable values, so callers must handle a subsystem that has no
     * registration.
     */
    fun getSubSystemCallback(subsystem: SubsystemType): UploadMessageCallback?
    fun getMessageDispatchStrategy(subsystem: SubsystemType): MessageDispatchStrategy?
    fun unregisterSubsystem(subsystem: SubsystemType)
}
