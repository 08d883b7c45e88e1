/*
 * Static helpers that assemble DataRequest objects: two build mailbox requests typed by
 * NetworkClientType, with their ids stored as string system params, and one wraps GenericRestData
 * in a GenericDataRequest.
 */
package com.valdano.ncore.network.request;

import com.valdano.network.base.datarequest.DataRequest;
import com.valdano.network.base.datarequest.GenericDataRequest;
import com.valdano.network.base.datarequest.SpecificDataRequest;
import com.valdano.network.base.rest.request.generic.GenericRestData;
import com.valdano.network.external.pil.datarequest.NetworkClientType;

/**
 * Utility class for generating {@link DataRequest}
 *
 */
public final class RequestBuilder {

    /**
     * generates DataRequest for mailbox response.
     *
     * @param requestId  - Mailbox request id
     * @param mailboxAuthId - Mailbox auth id.
     * @return DataRequest
     */
    public static DataRequest generateMailboxResponseRequest(String requestId, String mailboxAuthId){
        SpecificDataRequest specificDataRequest = new SpecificDataRequest();
        specificDataRequest.setRequestType(NetworkClientType.TYPE_MAILBOX_RESPONSE);
        // Ids go into the system params under fixed keys; the group variant below stores its id
        // under second_level_request_id instead of request_id and shares the mail_box_auth_id key.
        specificDataRequest.getSystemParams().putString("request_id", requestId);
        specificDataRequest.getSystemParams().putString("mail_box_auth_id", mailboxAuthId);
        return specificDataRequest;
    }

    /**
     * Same as the single mailbox request but with the group response type; neither argument is
     * validated here.
     */
    public static DataRequest generateMailboxGroupResponseRequest(String mailBoxGroupid, String mailboxAuthId){
        SpecificDataRequest specificDataRequest = new SpecificDataRequest();
        specificDataRequest.setRequestType(NetworkClientType.TYPE_MAILBOX_GROUP_RESPONSE);
        specificDataRequest.getSystemParams().putString("second_level_request_id", mailBoxGroupid);
        specificDataRequest.getSystemParams().putString("mail_box_auth_id", mailboxAuthId);
        return specificDataRequest;
    }

    public static DataRequest generateGenericRestRequest(GenericRestData genericRestData){
        return new GenericDataRequest(genericRestData);
    }
}
