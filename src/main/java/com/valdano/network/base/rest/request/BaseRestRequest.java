/*
 * Sets each REST request's base URL at construction from the shared NetworkCommonConstant config,
 * into the baseUrl field inherited from the external base class.
 */
package com.valdano.network.base.rest.request;

import com.valdano.network.base.NetworkCommonConstant;

public abstract class BaseRestRequest<T> extends com.valdano.network.external.rest.request.BaseRestRequest<T> {

    public BaseRestRequest() {
        // get base url
        this.baseUrl = NetworkCommonConstant.Config.getBaseUrl();
    }
}
