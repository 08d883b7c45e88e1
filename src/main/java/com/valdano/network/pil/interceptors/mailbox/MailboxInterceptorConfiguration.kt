package com.valdano.network.pil.interceptors.mailbox

import com.google.gson.Gson

/**
 * @suppress PublicApiImplicitType
 */
interface MailboxInterceptorConfiguration {

    // Provides mailbox cloud specific configuration
    fun mailboxConfigProvider(): MailboxConfigProvider

    // Provides mailbox request status specific configuration
    fun statusProvider(): MailboxStatusProvider

    fun deviceId(): String

    fun gson(): Gson

    /**
     * Interval between polls; FixedTimePollingStrategy returns a single interval unchanged on
     * every call.
     */
    fun pollingInterval(): Long
}
