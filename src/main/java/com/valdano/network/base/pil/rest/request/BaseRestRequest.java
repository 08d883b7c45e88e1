/*
 * Copies NetworkCommonConstantConfig's base URL into each request at construction, so a request
 * created before that config's setUp gets an empty base URL.
 */
package com.valdano.network.base.pil.rest.request;

import com.valdano.network.base.pil.NetworkCommonConstantConfig;

public abstract class BaseRestRequest<T> extends com.valdano.network.external.pil.rest.request.BaseRestRequest<T> {

    public BaseRestRequest(){
        this.baseUrl = NetworkCommonConstantConfig.getBaseUrl();
    }
}
