/*
 * IOException for a request checksum that could not be made; getMessage returns the fixed MESSAGE
 * constant and getLocalizedMessage a longer fixed text.
 */
package com.valdano.network.external.pil.exceptions;

import java.io.IOException;

public class RequestChecksumIOException extends IOException {

    public static final String MESSAGE = "Unable to generate request checksum";

    @Override
    public String getMessage() {
        return MESSAGE;
    }

    @Override
    public String getLocalizedMessage() {
        return "May package verification is failed so unable to generate request checksum";
    }
}
