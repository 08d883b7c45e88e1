/*
 * A cancellable call whose outcome is delivered through a GranularCallback.
 */
package com.valdano.network.external.pil.rest;

public interface CallWithGranularCallback<T> {
    void enqueue(final GranularCallback<T> granularCallback);
    void cancel();
}
