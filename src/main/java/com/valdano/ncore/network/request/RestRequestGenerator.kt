package com.valdano.ncore.network.request

import android.content.Context

import com.valdano.ncore.network.service.interceptor.mailbox.rest.request.MailboxAckRequest
import com.valdano.ncore.network.service.interceptor.mailbox.rest.request.MailboxGroupResponseRequest
import com.valdano.ncore.network.service.interceptor.mailbox.rest.request.MailboxResponseRequest
import com.valdano.ncore.network.service.interceptor.mailbox.rest.request.MailboxStatusRequest
import com.valdano.network.base.datarequest.GenericDataRequest
import com.valdano.network.base.datarequest.SpecificDataRequest
import com.valdano.network.base.rest.request.generic.GenericRestRequestJava
import com.valdano.network.external.datarequest.DataRequestExternal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.preference.NetworkConfig
import com.valdano.network.external.rest.RestRequestGeneratorContract
import com.valdano.network.external.rest.request.BaseRestRequest

/**
 * Holds the network configuration, which only the generic REST branch passes on; the mailbox
 * branches build their requests from the data request alone.
 */
class RestRequestGenerator(private val networkConfig: NetworkConfig) : RestRequestGeneratorContract {

    @Throws(IllegalArgumentException::class)
    override fun getRestRequest(dataRequest: DataRequestExternal, context: Context): BaseRestRequest<*>? =
        when (NetworkClientType.from(dataRequest.requestType.toInt())) {
            // Every mailbox branch requires the incoming request to be a SpecificDataRequest; any
            // other subtype makes the cast throw ClassCastException.
            NetworkClientType.TYPE_MAILBOX_STATUS -> MailboxStatusRequest.from(dataRequest as SpecificDataRequest)
            NetworkClientType.TYPE_MAILBOX_RESPONSE -> MailboxResponseRequest.from(dataRequest as SpecificDataRequest)
            NetworkClientType.TYPE_MAILBOX_ACK -> MailboxAckRequest.from(dataRequest as SpecificDataRequest)
            NetworkClientType.TYPE_MAILBOX_GROUP_RESPONSE -> MailboxGroupResponseRequest.from(dataRequest as SpecificDataRequest)
            NetworkClientType.TYPE_REQUEST_GENERIC_REST_REQUEST -> {
                // The generic branch instead requires a GenericDataRequest and also hands over the
                // context and the stored configuration.
                GenericRestRequestJava.from((dataRequest as GenericDataRequest),context,networkConfig)
            }
            else -> null
        }
}
