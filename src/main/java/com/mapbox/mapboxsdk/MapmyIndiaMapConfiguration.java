/*
 * Shared instance created once at class load, exposing a single read-only flag about showing the
 * last selected style.
 */
package com.mapbox.mapboxsdk;

public class MapmyIndiaMapConfiguration {

    private static final MapmyIndiaMapConfiguration OUR_INSTANCE = new MapmyIndiaMapConfiguration();
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean isShowLastSelectedStyle = true;

    public static MapmyIndiaMapConfiguration getInstance() {
        return OUR_INSTANCE;
    }

    public boolean isShowLastSelectedStyle() {
        return isShowLastSelectedStyle;
    }

}
