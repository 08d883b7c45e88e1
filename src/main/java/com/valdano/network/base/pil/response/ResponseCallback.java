/*
 * Generic callback that receives either a success result of type S or an error of type E.
 */
package com.valdano.network.base.pil.response;

public interface ResponseCallback<S, E> {
    void onSuccess(S result);

    void onError(E error);
}
