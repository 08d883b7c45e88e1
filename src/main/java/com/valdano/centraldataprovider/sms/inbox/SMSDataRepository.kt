/*
 * Repository that sits between the Room SMS buffer DAO and SMSFetcher, the two sources it is built
 * from.
 */
package com.valdano.centraldataprovider.sms.inbox

import com.valdano.centraldataprovider.database.dao.SMSBufferDao
import com.valdano.centraldataprovider.util.CentralDataProviderLogger

class SMSDataRepository internal constructor(
    private val smsBufferDao: SMSBufferDao,
    private val smsFetcher: SMSFetcher
) {

    private val tag = "SMSDataRepository"
    private val logger by lazy { CentralDataProviderLogger.getInstance() }
    /**
     * Content-provider sort string that puts the newest message first by date and caps the result
     * at a single row.
     */
    private val sortOrderFirstBatch = "date DESC LIMIT 1"
}
