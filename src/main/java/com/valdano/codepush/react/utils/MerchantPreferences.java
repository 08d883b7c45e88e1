/*
 * Gson-mapped holder for a list of file names, with an add method that keeps the names unique.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MerchantPreferences {


    @SerializedName(value = "merchantPreferenceFiles")
    private List<String> merchantPreferenceFiles;

    /**
     * Returns true only when the name was absent and is now added. The list is rebuilt from a
     * HashSet, so its earlier order is lost and any duplicates already loaded collapse too.
     */
    public boolean addFileName(@NonNull String merchantFileName) {
        if (merchantPreferenceFiles == null) {
            merchantPreferenceFiles = new ArrayList<>();
        }
        final Set<String> fileNameSet = new HashSet(merchantPreferenceFiles);
        if (!fileNameSet.contains(merchantFileName)) {
            fileNameSet.add(merchantFileName);
            merchantPreferenceFiles = new ArrayList<>(fileNameSet);
            return true;
        }
        return false;
    }
}
