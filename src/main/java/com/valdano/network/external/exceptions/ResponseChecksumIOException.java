package com.valdano.network.external.exceptions;

import java.io.IOException;

/**
 * Thrown by ChecksumInterceptor when a successful response's X-RESPONSE-TOKEN does not match its
 * body, so callers never receive an unverified body.
 */
public class ResponseChecksumIOException extends IOException {

    public static final String MESSAGE = "Unable to verify response checksum";

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
