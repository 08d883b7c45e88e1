package com.valdano.network.external.exceptions;

/**
 * Carries the details of a response checksum mismatch to the crash logger; it is logged, not
 * thrown.
 */
public class ResponseCheckSumCrashlyticsException extends Exception {

    public ResponseCheckSumCrashlyticsException(String message) {
        super(message);
    }
}
