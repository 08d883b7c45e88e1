/*
 * REST request base that carries an auth token, a farm id and encryption params. Subclasses fill
 * the token and params from a DataRequest and the farm id through setFarm.
 */
package com.valdano.network.base.pil.rest.request;

import com.valdano.network.base.pil.datarequest.DataRequest;

public abstract class AuthRestRequest<T> extends BaseRestRequest<T> {
    private String authHeader;
    private String farmId;
    private String requestEncryptionParams;

    protected void initializeAuthHeader(DataRequest dataRequest){
        this.authHeader = dataRequest.getAuthHeader();
    }

    /**
     * Returns null while no token is stored, otherwise the token behind a "Bearer " prefix. For
     * example, "abc" becomes "Bearer abc", and an empty token becomes "Bearer ".
     */
    public String getAuthHeader() {
        if (authHeader == null) {
            return null;
        } else {
            return "Bearer " + this.authHeader;
        }
    }

    public String getFarmId() {
        return farmId;
    }

    public void initializeRequestEncryptionParams(DataRequest dataRequest){
        this.requestEncryptionParams = dataRequest.getRequestEncryptionParams();
    }

    public String getRequestEncryptionParams() {
        return this.requestEncryptionParams;
    }

    protected void setFarm(String farm){
        this.farmId = farm;
    }
}
