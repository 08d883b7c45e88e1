/*
 * Four fixed states, each carrying a string identical to its name, plus a reverse lookup from that
 * string.
 */
package com.valdano.codepush.react.utils;

public enum LocationSettingsState {

    SUCCESS("SUCCESS"),
    SETTINGS_CHANGE_UNAVAILABLE("SETTINGS_CHANGE_UNAVAILABLE"),
    RESOLUTION_REQUIRED("RESOLUTION_REQUIRED"),
    USER_CANCEL("USER_CANCEL");

    private String value;

    private LocationSettingsState(String stateValue) {
        this.value = stateValue;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans values() in order. An unknown string or null returns null instead of throwing.
     */
    public static LocationSettingsState from(String value) {
        for (LocationSettingsState state : LocationSettingsState.values()) {
            if (state.getValue().equals(value)) {
                return state;
            }
        }
        return null;
    }
}
