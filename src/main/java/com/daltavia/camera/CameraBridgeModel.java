/*
 * Holds the camera settings handed from React Native to the camera view manager: the compression
 * ratio and switch, portrait or landscape capture, and a minimum and maximum preview size. Values
 * are set once in the constructor and read through getters. The SerializedName annotations give
 * Gson the same key names that the manager reads from the JavaScript map.
 */
package com.daltavia.camera;

import com.google.gson.annotations.SerializedName;

public class CameraBridgeModel {

    @SerializedName("compressRatio")
    private int compressRatio;

    @SerializedName("isCompressEnable")
    private boolean isCompressEnable;

    @SerializedName("isCameraPortrait")
    private boolean isCameraPortrait;

    @SerializedName("minPreview")
    private int minPreview;

    @SerializedName("maxPreview")
    private int maxPreview;

    public CameraBridgeModel(int compressRatio, boolean isCompressEnable, boolean isCameraPortrait,
                             int minPreview, int maxPreview) {
        this.compressRatio = compressRatio;
        this.isCompressEnable = isCompressEnable;
        this.isCameraPortrait = isCameraPortrait;
        this.minPreview = minPreview;
        this.maxPreview = maxPreview;
    }

    public int getCompressRatio() {
        return compressRatio;
    }

    public boolean isCompressEnable() {
        return isCompressEnable;
    }

    public boolean isCameraPortrait() {
        return isCameraPortrait;
    }

    public int getMaxPreview() {
        return maxPreview;
    }

    public int getMinPreview() {
        return minPreview;
    }
}
