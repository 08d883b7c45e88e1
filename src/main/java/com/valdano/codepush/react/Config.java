/*
 * Holds fixed settings for the micro app runtime: cookie separators, the webview user agent, the
 * React entry module path, the cache size and a few keys. Every value is static with no setter, so
 * all Config instances return the same values. Both development flags are hard-coded to false.
 */
package com.valdano.codepush.react;

import com.valdano.cache.ISingletonObject;

public class Config implements ISingletonObject {

    /**
     * Opaque identifier returned as the config name shared by all micro apps; use it only as a
     * key.
     */
    private static String phonePeAppConfigName = "e53e48fd-26ba-4392-9ccd-ce789019b8c7";
    private static String userAgentString = "phonepe-webview phonepe-android";
    private static String cookieSeparator = ";";
    private static String cookieKeyValueSeparator = "=";
    private static String sectionForMicroAppsIcon = "app-icons";
    private static String jsMainModulePath = "index.android";
    private static String phonePeSwitchChannel = "phonepe-business-switch";
    private static String fallbackUrBundleKey = "fallbackUrBundleKey";
    private static String emptyString = "";
    private static String appsList = "merchant_preferences_key";
    private static int reactNativeCacheSize = 6;

    public String getPhonePeSwitchChannel() {
        return phonePeSwitchChannel;
    }

    /**
     * Returns false here, and MicroAppConfig.getWhiteListedDomains returns an empty list while the
     * web development flag is false.
     */
    public boolean isReactDevelopmentEnabled() {
        return false;
    }

    public String getJsMainModulePath() {
        return jsMainModulePath;
    }

    public boolean isWebDevelopmentEnabled() {
        return false;
    }

    public String getSectionForMicroAppsIcon() {
        return sectionForMicroAppsIcon;
    }

    public String getCookieSeparator() {
        return cookieSeparator;
    }

    public String getCookieKeyValueSeparator() {
        return cookieKeyValueSeparator;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public String getFallbackUrBundleKey() {
        return fallbackUrBundleKey;
    }

    public String getEmptyString() {
        return emptyString;
    }

    public String getPhonePeAppConfigNameForAllMicroApps() {
        return phonePeAppConfigName;
    }

    public String getAppsListKey() {
        return appsList;
    }

    /**
     * Returns 6, and nothing in this class changes it.
     */
    public int getReactNativeCacheSize() {
        return reactNativeCacheSize;
    }
}
