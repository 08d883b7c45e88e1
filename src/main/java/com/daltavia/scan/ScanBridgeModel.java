/*
 * Holds the scanner options sent from React Native: the vibration duration and whether flash and
 * vibration are enabled. The SerializedName keys let Gson map JSON fields of the same names.
 */
package com.daltavia.scan;

import com.google.gson.annotations.SerializedName;

public class ScanBridgeModel {

    /**
     * A boxed Long, so unlike the two flags the duration can hold null.
     */
    @SerializedName("vibrateDuration")
    private Long vibrateDuration;

    @SerializedName("isFlashEnable")
    private boolean isFlashEnable;

    @SerializedName("isVibrateEnable")
    private boolean isVibrateEnable;

    public ScanBridgeModel(Long vibrateDuration, boolean isFlashEnable, boolean isVibrateEnable) {
        this.vibrateDuration = vibrateDuration;
        this.isFlashEnable = isFlashEnable;
        this.isVibrateEnable = isVibrateEnable;
    }

    public Long getVibrateDuration() {
        return vibrateDuration;
    }

    public boolean isVibrateEnable() {
        return isVibrateEnable;
    }

    public boolean isFlashEnable() {
        return isFlashEnable;
    }
}
