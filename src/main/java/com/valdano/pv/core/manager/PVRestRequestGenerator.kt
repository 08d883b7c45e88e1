/*
 * Turns an outgoing data request into a concrete REST request, chosen by the request's type code.
 * getRestRequest resolves the code through NetworkClientType.from. It builds a generic REST
 * request using the context and the held network config, or one of three mailbox requests built
 * from the data request alone. Any other type yields null, so callers must handle a missing
 * request.
 */
package com.valdano.pv.core.manager

import android.content.Context
import com.valdano.network.base.pil.datarequest.GenericDataRequest
import com.valdano.network.base.pil.datarequest.SpecificDataRequest
import com.valdano.network.base.pil.rest.request.generic.GenericRestRequestJava
import com.valdano.network.base.pil.rest.request.mailbox.MailboxAckRequest
import com.valdano.network.base.pil.rest.request.mailbox.MailboxResponseRequest
import com.valdano.network.base.pil.rest.request.mailbox.MailboxStatusRequest
import com.valdano.network.external.pil.datarequest.DataRequestExternal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.pil.datarequest.NetworkClientType.TYPE_MAILBOX_ACK
import com.valdano.network.external.pil.datarequest.NetworkClientType.TYPE_MAILBOX_RESPONSE
import com.valdano.network.external.pil.datarequest.NetworkClientType.TYPE_MAILBOX_STATUS
import com.valdano.network.external.pil.datarequest.NetworkClientType.TYPE_REQUEST_GENERIC_REST_REQUEST
import com.valdano.network.external.pil.rest.RestRequestGeneratorContract
import com.valdano.network.external.pil.rest.request.BaseRestRequest
import com.valdano.pv.core.config.PVNetworkConfig

class PVRestRequestGenerator(private val networkConfig: PVNetworkConfig) : RestRequestGeneratorContract {

    override fun getRestRequest(
        dataRequest: DataRequestExternal,
        context: Context
    ): BaseRestRequest<*>? {

        // Each branch casts the request to the class its type implies, so the type code must match
        // the runtime class. For example, a request reporting the mailbox-status type that is not
        // a SpecificDataRequest throws ClassCastException here rather than returning null.
        return when (NetworkClientType.from(dataRequest.getRequestType())) {
            // Only this branch uses the context and networkConfig; the mailbox branches ignore
            // both.
            TYPE_REQUEST_GENERIC_REST_REQUEST -> {
                GenericRestRequestJava.from(
                    dataRequest as GenericDataRequest,
                    context,
                    networkConfig
                )
            }
            TYPE_MAILBOX_STATUS -> MailboxStatusRequest.from(dataRequest as SpecificDataRequest)
            TYPE_MAILBOX_RESPONSE -> MailboxResponseRequest.from(dataRequest as SpecificDataRequest)
            TYPE_MAILBOX_ACK -> MailboxAckRequest.from(dataRequest as SpecificDataRequest)
            else -> null
        }

    }
}
