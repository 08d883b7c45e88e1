/*
 * Supplies the fixed environment name "production", which MicroAppConfig.createBundle writes into
 * launch bundles.
 */
package com.valdano.codepush.react;

public class ReactUtils {
    public static String getEnvironmentString() {
        return "production";
    }
}
