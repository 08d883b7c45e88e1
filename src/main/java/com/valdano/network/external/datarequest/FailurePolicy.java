package com.valdano.network.external.datarequest;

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
    private String stringRepresentation;

    FailurePolicy(int value, int count, String stringRepresentation) {
        this.value = value;
        this.count = count;
        this.stringRepresentation = stringRepresentation;
    }

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getStringRepresentation() {
        return stringRepresentation;
    }

    /**
     * Matching is exact and case-sensitive. Null or unmatched strings yield UNKNOWN.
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
