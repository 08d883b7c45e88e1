/*
 * Gson-serialized result that reports one permission's grant state and whether the alert can
 * appear again.
 */
package com.valdano.codepush.react.ui.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class PermissionInfoResponse {
    @SerializedName("permission")
    private String permission;

    @SerializedName("permissionGranted")
    private boolean permissionGranted;

    @SerializedName("willShowPermissionAlertAgain")
    private boolean willShowPermissionAlertAgain;

    /**
     * All three values are stored as given; the caller decides both flags, and nothing is queried
     * here.
     */
    public PermissionInfoResponse(@NonNull String permission, boolean permissionGranted, boolean willShowPermissionAlertAgain) {
        this.permission = permission;
        this.permissionGranted = permissionGranted;
        this.willShowPermissionAlertAgain = willShowPermissionAlertAgain;
    }

}
