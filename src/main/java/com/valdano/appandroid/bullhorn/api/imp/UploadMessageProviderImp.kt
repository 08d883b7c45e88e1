/*
 * Implements UploadMessageApiContact on top of four injected collaborators: a message dispatcher,
 * a subsystem registration contract, a network utility and the Bullhorn configuration. All four
 * are held as private constructor properties.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil
import com.valdano.bullhorn.api.contract.UploadMessageApiContact
import com.valdano.bullhorn.api.datasource.config.BullhornConfig

class UploadMessageProviderImp (
    private var messageDispatcherContract: MessageDispatcherContract,
    private var subSystemRegistrationContract: SubSystemRegistrationContract,
    private var networkUtil: NetworkUtil,
    private val coreConfig: BullhornConfig
) : UploadMessageApiContact
