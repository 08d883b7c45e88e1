/*
 * Stands in for the map vendor's services callback (com.weldazo.services.api), which no registry
 * serves: the parsed body on success, else a code and a message.
 */
package com.weldazo.services.api;

public interface OnResponseCallback<T> {
    void onSuccess(T response);

    void onError(int code, String message);
}
