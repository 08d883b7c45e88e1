/*
 * Holds fixed network settings: the API host, an HTTPS base URL built from that host, and a client
 * identifier.
 */
package com.valdano.ncore.network.util;

public class NetworkPrefConstants {
   private static final String baseHost = "api.service.example";
    private static final String BASE_URL = "https://"+baseHost;

    public static String getBaseHost(){
        return  baseHost;
    }

    public static String getBaseUrl(){
        return  BASE_URL;
    }

    public static String getClientId() {
        return "ANDROID_ACE";
    }
}
