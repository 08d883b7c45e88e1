/*
 * Lists the states a mailbox request can report, each carrying the wire string it is parsed from.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.util;

public enum MailboxState {

    RECEIVED("RECEIVED"),
    REQUESTED("REQUESTED"),
    RESPONDED("RESPONDED"),
    READ("READ"),
    ERROR("ERROR"),
    TERMINATED("TERMINATED"),
    UNKNOWN("UNKNOWN");

    private String value;

    MailboxState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive. Unmatched or null input returns null, not UNKNOWN.
     */
    public static MailboxState from(String value) {
        for (MailboxState state : values()) {
            if (state.getValue().equals(value)) {
                return state;
            }
        }
        return null;
    }
}
