/*
 * Receives either a success payload of type S or an error of type E.
 */
package com.valdano.network.base.response;

public interface ResponseCallback<S, E> {
    void onSuccess(S data);
    void onError(E error);
}
