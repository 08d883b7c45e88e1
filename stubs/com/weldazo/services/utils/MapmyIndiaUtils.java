/*
 * Stands in for the map vendor's services utilities (com.weldazo.services.utils), which no registry
 * serves. Members that the code calls only.
 */
package com.weldazo.services.utils;

public class MapmyIndiaUtils {

    /** A key is usable when it has some text besides blanks. */
    public static boolean isAccessTokenValid(String accessToken) {
        return accessToken != null && !accessToken.trim().isEmpty();
    }

    public static String join(CharSequence delimiter, Object[] tokens) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            if (i > 0) joined.append(delimiter);
            joined.append(tokens[i]);
        }
        return joined.toString();
    }
}
