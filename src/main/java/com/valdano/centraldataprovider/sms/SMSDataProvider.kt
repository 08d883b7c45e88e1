/*
 * Front end for SMS data that wraps an SMSDataRepository and keeps a keyed map of active streams
 * alongside a coroutine Mutex.
 */
package com.valdano.centraldataprovider.sms

import com.valdano.centraldataprovider.sms.inbox.SMSDataRepository
import com.valdano.centraldataprovider.util.CentralDataProviderLogger
import kotlinx.coroutines.sync.Mutex

/**
 * The internal constructor limits creation to this module.
 */
class SMSDataProvider internal constructor(private val smsDataRepository: SMSDataRepository) {

    private val tag = "SMSDataProvider"
    private val logger by lazy { CentralDataProviderLogger.getInstance() }
    private val activeDataStream: MutableMap<String, Any> = mutableMapOf()
    /**
     * A plain mutableMapOf is not synchronized, so this lock is what can serialize coroutine
     * access to activeDataStream.
     */
    private val mutex = Mutex()
}
