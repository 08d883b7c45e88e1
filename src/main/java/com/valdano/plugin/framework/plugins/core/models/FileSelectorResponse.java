/*
 * Holds the uris chosen in a file selection as a list, turning a null array into an empty list.
 */
package com.valdano.plugin.framework.plugins.core.models;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSelectorResponse {
    private final List<Uri> uris;

    public FileSelectorResponse(@Nullable final Uri[] uris) {
        // Arrays.asList gives a fixed-size view backed by the array, so add or remove on getUris
        // throws in that case but not for the empty ArrayList.
        this.uris = uris != null ? Arrays.asList(uris) : new ArrayList<>();
    }

    public List<Uri> getUris() {
        return this.uris;
    }
}
