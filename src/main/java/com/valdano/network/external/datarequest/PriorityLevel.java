package com.valdano.network.external.datarequest;

/**
 * Priority of a call; RestClient sends each level through its own OkHttpClient. The value is what
 * GenericRestData carries, and its default 0 is the normal level; values rank low below high
 * (ChimeraValidationHandler accepts a job's priority between the two).
 */
public enum PriorityLevel {

    PRIORITY_TYPE_HIGH(1),

    PRIORITY_TYPE_NORMAL(0),

    PRIORITY_TYPE_LOW(-1);

    private final int value;

    PriorityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) by numeric value. A value with no level maps to
     * PRIORITY_TYPE_NORMAL, the level RestClient uses for anything other than high or low.
     */
    public static PriorityLevel valueOf(int value) {
        for (PriorityLevel priorityLevel : PriorityLevel.values()) {
            if (priorityLevel.getValue() == value) {
                return priorityLevel;
            }
        }
        return PRIORITY_TYPE_NORMAL;
    }
}
