/*
 * Supplies the mailbox interceptor with its settings: a device id from the network config's common
 * header config, the Gson passed in, a fixed base URL and request type, a status provider and a
 * polling interval. The header config is fetched on the first deviceId call and reused afterwards.
 * Status callbacks are accepted and dropped, so no request status is stored here.
 */
package com.valdano.pv.core.interceptor.mailbox

import com.google.gson.Gson
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.pil.interceptors.mailbox.MailboxConfigProvider
import com.valdano.network.pil.interceptors.mailbox.MailboxInterceptorConfiguration
import com.valdano.network.pil.interceptors.mailbox.MailboxStatusProvider
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.constants.PVNetworkConstants
import com.valdano.pv.core.header.PVHeaderConfig

internal class PVMailboxInterceptorConfiguration(
    private val networkConfig: PVNetworkConfig,
    private var gson : Gson
) : MailboxInterceptorConfiguration {

    /**
     * Both callbacks have empty bodies, and statusProvider returns this same instance on every
     * call.
     */
    private val mailBoxStatusProvider: MailboxStatusProvider =
        object : MailboxStatusProvider {
            override fun insertRequestStatusForRequestType(
                requestCode: Int,
                requestStatus: Int,
                statusCode: Int,
                response: String?,
                requestTypeValue: Int
            ) {
            }

            override fun updateOrInsertRequestStatus(
                requestCode: Int,
                requestStatus: Int,
                statusCode: Int,
                response: String?
            ) {
            }
        }


    private val commonHeaderConfig: PVHeaderConfig? by lazy {
        networkConfig.getCommonHeaderConfig()
    }

    /**
     * Falls back to an empty string when the header config or its deviceId is null.
     */
    override fun deviceId(): String = commonHeaderConfig?.deviceId.orEmpty()

    override fun gson(): Gson = gson

    /**
     * Each call builds a new provider object, but its getters read constants, so every instance
     * reports the same values.
     */
    override fun mailboxConfigProvider(): MailboxConfigProvider {
        return object : MailboxConfigProvider {
            override val baseUrl: String
                get() = PVNetworkConstants.Domain.PV_BASE_URL

            override val requestType: GenericRestData.RequestType
                get() = GenericRestData.RequestType.PHONEPE_VERIFIED
        }
    }

    override fun statusProvider(): MailboxStatusProvider {
        return mailBoxStatusProvider
    }

    override fun pollingInterval(): Long {
        return 2000
    }

}
