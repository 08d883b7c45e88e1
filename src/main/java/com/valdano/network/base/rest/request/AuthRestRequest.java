package com.valdano.network.base.rest.request;

import com.valdano.network.base.NetworkCommonConstant;
import com.valdano.network.base.datarequest.DataRequest;

/**
 * The auth header, farm id and encryption params all stay null until their initialize or set
 * methods run.
 */
public abstract class AuthRestRequest<T> extends BaseRestRequest<T> {
    private String authHeader;
    private String farmId;
    private String requestEncryptionParams;

    protected void initializeAuthHeader(DataRequest datarequest) {
        authHeader = datarequest.getAuthHeader();
    }

    /**
     * This method is used for getting authentication header which have prefix for authorisation.
     *
     * @return authentication header with prefix.
     */
    public String getAuthHeader() {
        // Returning null keeps a bare prefix from being sent when no auth header was set.
        if (authHeader == null) {
            return null;
        }
        return NetworkCommonConstant.AUTH_PREFIX + authHeader;
    }

    /**
     * Returns the farm id.
     *
     * @return the farm id
     */
    public String getFarmId() {
        return this.farmId;
    }

    /**
     * This method is used for initialising request encryption params from the data request.
     *
     * @param datarequest data request object
     */

    public void initializeRequestEncryptionParams(DataRequest datarequest) {
        // This is only set when called explicitly. The from factories shown here initialize the
        // auth header only.
        requestEncryptionParams = datarequest.getRequestEncryptionParams();
    }

    public String getRequestEncryptionParams() {
        return requestEncryptionParams;
    }

    protected void setFarm(String farmId) {
        this.farmId = farmId;
    }
}
