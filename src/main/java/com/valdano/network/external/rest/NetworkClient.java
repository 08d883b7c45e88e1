/*
 * Entry point that turns a DataRequestExternal into a REST call and reports its outcome to a
 * GranularCallback, taking a CancellationSignal.
 */
package com.valdano.network.external.rest;

import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.datarequest.DataRequestExternal;

import okhttp3.ResponseBody;

public interface NetworkClient {

    void processRequest(DataRequestExternal dataRequest, GranularCallback<ResponseBody> callback, CancellationSignal cancellationSignal);

}
