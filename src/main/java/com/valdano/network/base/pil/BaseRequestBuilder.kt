/*
 * Static factories for DataRequest objects. Generic REST data is wrapped in a GenericDataRequest.
 * Mailbox requests are SpecificDataRequests whose type is set first, with their ids then stored as
 * string system params.
 */
package com.valdano.network.base.pil

import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.GenericDataRequest
import com.valdano.network.base.pil.datarequest.SpecificDataRequest
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.external.pil.datarequest.NetworkClientType

class BaseRequestBuilder {
    companion object {
        /**
         * The parameter is nullable, but `!!` throws NullPointerException when it is null.
         */
        fun generateGenericRestRequest(genericRestData: GenericRestData?): DataRequest =
            GenericDataRequest(genericRestData!!)

        fun generateMailboxResponseRequest(requestId: String?, mailboxAuthId: String?): DataRequest {
            val request = SpecificDataRequest()
            // This also makes the request's isTokenRequired follow the mailbox type.
            request.setRequestType(NetworkClientType.TYPE_MAILBOX_RESPONSE)
            // Null ids are passed to putString unchanged.
            request.getSystemParams().putString("request_id", requestId)
            request.getSystemParams().putString("mail_box_auth_id", mailboxAuthId)
            return request
        }

        fun generateMailboxGroupResponseRequest(mailBoxGroupId: String?, mailboxAuthId: String?): DataRequest {
            val request = SpecificDataRequest()
            request.setRequestType(NetworkClientType.TYPE_MAILBOX_GROUP_RESPONSE)
            // The group id is stored under "second_level_request_id", where the single-response
            // request uses "request_id".
            request.getSystemParams().putString("second_level_request_id", mailBoxGroupId)
            request.getSystemParams().putString("mail_box_auth_id", mailboxAuthId)
            return request
        }
    }
}
