/*
 * Holds the permissions asked for and their grant results, and says whether every one was granted.
 */
package com.valdano.plugin.framework.plugins.core.models;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class RequestPermissionsResponse {
    private final String[] permissions;
    private final int[] grantResults;

    public RequestPermissionsResponse(@NonNull final String[] permissions,
                                      @NonNull final int[] grantResults) {
        // Both arrays are stored as passed, so later changes to them by the caller show through
        // the getters.
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    /**
     * Stops at the first entry that is not PERMISSION_GRANTED: {0, -1} gives false, while an empty
     * array gives true since nothing was denied.
     */
    public boolean hasAppPermissionsGranted() {
        int permissionCounts = this.grantResults.length;
        for (int counter = 0; counter < permissionCounts; ++counter) {
            if (this.grantResults[counter] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
