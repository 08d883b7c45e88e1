/*
 * Enumerates failure policies, each carrying an integer value, a count and a string form. Two
 * static lookups map an integer or a string back to a constant, and both fall back to UNKNOWN when
 * nothing matches.
 */
package com.valdano.network.external.pil.datarequest;

/**
 * List of failure policy
 */

@Deprecated
public enum FailurePolicy {

    SILENT_DEATH(1, 0, "SILENT_DEATH"),

    RETRY_TILL_GLORY(2, 10, "RETRY_TILL_GLORY"),

    /**
     * Enum value for unknown constants
     */
    UNKNOWN(-1, 0, "UNKNOWN");

    private int value;
    private int count;

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getStringRepresentation() {
        return stringRepresentation;
    }

    private String stringRepresentation;

    FailurePolicy(int value, int count, String stringRepresentation) {
        this.value = value;
        this.count = count;
        this.stringRepresentation = stringRepresentation;
    }

    /**
     * Scans values() in declaration order and keeps the first constant whose value equals the
     * argument. Example: valueOf(2) gives RETRY_TILL_GLORY, valueOf(5) gives UNKNOWN.
     */
    public static FailurePolicy valueOf(int value) {
        FailurePolicy failurePolicy = UNKNOWN;
        for (FailurePolicy typeId : FailurePolicy.values()) {
            if (typeId.getValue() == value) {
                failurePolicy = typeId;
                break;
            }
        }

        return failurePolicy;
    }

    /**
     * Matching uses String.equals, so it is case sensitive. A null argument yields UNKNOWN rather
     * than an exception, because no representation is null.
     */
    public static FailurePolicy from(String stringRepresentation) {
        FailurePolicy failurePolicy = UNKNOWN;
        for (FailurePolicy typeId : FailurePolicy.values()) {
            if (typeId.getStringRepresentation().equals(stringRepresentation)) {
                failurePolicy = typeId;
                break;
            }
        }

        return failurePolicy;
    }


}
