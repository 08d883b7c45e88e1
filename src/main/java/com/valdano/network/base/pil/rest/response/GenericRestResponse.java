package com.valdano.network.base.pil.rest.response;

/**
 * An empty class for generic responses. As of now, this class is being used in mailbox
 * acknowledgement API response.
 */
public class GenericRestResponse {

}
