/*
 * Reads SMS from the device through the given Context, with the inbox content URI as the default
 * source.
 */
package com.valdano.centraldataprovider.sms.inbox

import android.content.Context
import com.valdano.centraldataprovider.util.CentralDataProviderLogger

internal class SMSFetcher internal constructor(private val context: Context) {

    private val tag = "SMSFetcher"
    private val logger by lazy { CentralDataProviderLogger.getInstance() }
    /**
     * Android's SMS inbox provider URI, and reading it requires the READ_SMS permission.
     */
    private val defaultSMSPath = "content://sms/inbox"
}
