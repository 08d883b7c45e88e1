/*
 * Lists the states a mailbox request can report, each paired with the exact string used on the
 * wire.
 */
package com.valdano.network.base.pil.rest.request.mailbox;

public enum MailboxState {
    RECEIVED("RECEIVED"),
    REQUESTED("REQUESTED"),
    RESPONDED("RESPONDED"),
    READ("READ"),
    ERROR("ERROR"),
    TERMINATED("TERMINATED"),
    UNKNOWN("UNKNOWN"),;

    private String value;

    MailboxState(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive, and a null or unmatched value returns null rather than
     * UNKNOWN, so callers must check for null.
     */
    public static MailboxState from(String stateValue) {
        for (MailboxState state: MailboxState.values()) {
            if (state.getValue().equals(stateValue)) {
                return state;
            }
        }
        return null;
    }
}
