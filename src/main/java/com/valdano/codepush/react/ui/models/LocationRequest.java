/*
 * Gson-mapped location request from a web page that adds a forceNew flag.
 */
package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

public class LocationRequest extends BaseWebAppRequest {

    @SerializedName("forceNew")
    private boolean forceNew;
}
