/*
 * Pairs the Intent an activity returned with its result code, the response
 * Navigator.onActivityResult hands to a waiting handler.
 */
package com.valdano.plugin.framework.plugins.core.models;

import android.content.Intent;

import androidx.annotation.NonNull;

public class StartActivityResponse {
    private final Intent intent;
    private final int resultCode;

    public StartActivityResponse(@NonNull final Intent intent, final int resultCode) {
        this.intent = intent;
        this.resultCode = resultCode;
    }
}
