/*
 * Gson-mapped request listing the permission names a web page asks for.
 */
package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

public class PermissionRequest extends BaseWebAppRequest {
    @SerializedName("permissions")
    private String[] permissions;

    /**
     * Null when the JSON has no permissions key.
     */
    public String[] getPermissions() {
        return permissions;
    }
}
