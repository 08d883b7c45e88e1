/*
 * A cancellable call whose enqueue reports its outcome to a GranularCallback.
 */
package com.valdano.network.external.rest;

public interface CallWithGranularCallback<T> {
    void cancel();

    void enqueue(GranularCallback<T> callback);
}
