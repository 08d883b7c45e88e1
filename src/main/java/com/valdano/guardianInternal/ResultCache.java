/*
 * Volatile static fields, so a value written by one thread is seen by others; strings start empty
 * and the JSON and result fields null.
 */
package com.valdano.guardianInternal;

import com.google.gson.JsonObject;
import com.valdano.guardian.sdk.data.CTResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultCache {
    @NotNull
    public static volatile String guardianToken = "";

    @Nullable
    public static volatile JsonObject guardianJson = null;

    @Nullable
    public static volatile CTResult cachedResult = null;

    @NotNull
    public static volatile String cachedId = "";

    @NotNull
    public static volatile String cachedToken = "";

    @Nullable
    public static volatile JsonObject cachedJson = null;

}
