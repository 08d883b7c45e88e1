/*
 * Connection kinds (Wi-Fi, mobile data, none). Each constant carries its own name as a string,
 * used for Gson serialization and for lookup by from().
 */
package com.valdano.util;

import com.google.gson.annotations.SerializedName;

public enum NetworkType {

    /**
     * wifi network
     **/
    @SerializedName("WIFI")
    WIFI("WIFI"),

    /***
    * Mobile network
     */
    @SerializedName("MOBILE_DATA")
    MOBILE_DATA("MOBILE_DATA"),

    /***
     * no network
     */
    @SerializedName("NO_NETWORK")
    NO_NETWORK("NO_NETWORK");

    private String value;

    NetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans the constants and returns the one whose value equals the input exactly, including
     * case. "WIFI" gives WIFI, while "wifi" or null gives null.
     */
    public static NetworkType from(String networkTypeValue)
    {
        for (NetworkType type : NetworkType.values()
                ) {
            if (type.getValue().equals(networkTypeValue)) {
                return type;
            }
        }
        return null;
    }
}
