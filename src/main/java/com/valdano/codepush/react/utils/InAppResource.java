/*
 * Names the native resources a micro app can declare in its manifest, and each constant carries
 * the string used there. from turns such a string back into a constant through two switches and
 * returns null for anything it doesn't recognise. Each constant's value maps back to that same
 * constant. JavascriptBridgesFactory skips the null results.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

/**
 * Three constants use a string that differs from their name: META is META_DATA, USER_DETAILS is
 * USER_INFO and DEEPLINK is NAVIGATION. For that reason name() and valueOf() cannot stand in for
 * getValue() and from().
 */
public enum InAppResource {
    META("META_DATA"),
    USER_DETAILS("USER_INFO"),
    PREFERENCE("PREFERENCE"),
    DEEPLINK("NAVIGATION"),
    LOCATION("LOCATION"),
    PERMISSION("PERMISSION"),
    EVENTS("EVENTS"),
    DEVICE_INFO("DEVICE_INFO"),
    FILE("FILE"),
    BLUETOOTH("BLUETOOTH"),
    ORDER_ACTION("ORDER_ACTION"),
    CAMERA("CAMERA"),
    ORIENTATION("ORIENTATION"),
    MESSAGE_HANDLER("MESSAGE_HANDLER"),
    VIDEO_PLAYER("VIDEO_PLAYER"),
    WEB_RTC("WEB_RTC"),
    FILE_DOWNLOADER("FILE_DOWNLOADER"),
    AUDIO_PLAYER("AUDIO_PLAYER"),
    SECURE_FLAGS("SECURE_FLAGS"),
    NETWORK("NETWORK"),
    EXTERNAL_REDIRECTION("EXTERNAL_REDIRECTION"),
    APP_INFO("APP_INFO"),
    DATA_PROVIDER("DATA_PROVIDER"),
    EDGE_ANCHOR("EDGE_ANCHOR"),
    CASSINI_PROCESSOR("CASSINI_PROCESSOR"),
    LOCATION_CACHE("LOCATION_CACHE"),
    UI_CONFIG("UI_CONFIG"),
    SHOPPING_NAVIGATION("SHOPPING_NAVIGATION"),
    ADDRESS_INTERNAL("ADDRESS_INTERNAL"),
    EXTERNAL_REDIRECTION_WITHOUT_ALERT("EXTERNAL_REDIRECTION_WITHOUT_ALERT")
    ;

    /**
     * This is the exact, case-sensitive key that from matches, so changing one here means changing
     * its case label too.
     */
    private final String value;

    InAppResource(@NonNull final String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive, so "location" returns null. A null value throws
     * NullPointerException, as any switch on a null String does.
     */
    public static InAppResource from(final String value) {
        switch (value) {
            case "META_DATA":
                return META;
            case "USER_INFO":
                return USER_DETAILS;
            case "PREFERENCE":
                return PREFERENCE;
            case "NAVIGATION":
                return DEEPLINK;
            case "LOCATION":
                return LOCATION;
            case "PERMISSION":
                return PERMISSION;
            case "EVENTS":
                return EVENTS;
            case "DEVICE_INFO":
                return DEVICE_INFO;
            case "FILE":
                return FILE;
            case "BLUETOOTH":
                return BLUETOOTH;
            case "ORDER_ACTION":
                return ORDER_ACTION;
            case "MESSAGE_HANDLER":
                return MESSAGE_HANDLER;
            case "CAMERA":
                return CAMERA;
            case "ORIENTATION":
                return ORIENTATION;
            case "VIDEO_PLAYER":
                return VIDEO_PLAYER;
            case "WEB_RTC":
                return WEB_RTC;
            case "FILE_DOWNLOADER":
                return FILE_DOWNLOADER;
            case "AUDIO_PLAYER":
                return AUDIO_PLAYER;
            case "NETWORK":
                return NETWORK;
            case "EXTERNAL_REDIRECTION":
                return EXTERNAL_REDIRECTION;
            case "SECURE_FLAGS":
                return SECURE_FLAGS;
            case "DATA_PROVIDER":
                return DATA_PROVIDER;
            case "EDGE_ANCHOR":
                return EDGE_ANCHOR;
            case "CASSINI_PROCESSOR":
                return CASSINI_PROCESSOR;
            // Strings not listed above fall through to the second switch. A new constant needs a
            // case in one of the two switches, or from returns null for its value.
            default:
                return fromInternal(value);
        }
    }

    /**
     * Covers the remaining six values and is reached only from the default branch of from.
     */
    private static InAppResource fromInternal(final String value) {
        switch (value) {
            case "APP_INFO":
                return APP_INFO;
            case "LOCATION_CACHE":
                return LOCATION_CACHE ;
            case "UI_CONFIG":
                return UI_CONFIG;
            case "SHOPPING_NAVIGATION" :
                return SHOPPING_NAVIGATION;
            case "ADDRESS_INTERNAL":
                return ADDRESS_INTERNAL;
            case "EXTERNAL_REDIRECTION_WITHOUT_ALERT":
                return EXTERNAL_REDIRECTION_WITHOUT_ALERT;
            // Null marks an unknown resource rather than throwing.
            default:
                return null;
        }
    }
}
