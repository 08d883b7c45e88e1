package com.valdano.codepush.react.ui.activity;

import android.content.Intent;

/**
 * Interface for ActivityResult methods. Microapps which sends an intent with result should reply back through this callback.
 *
 */
public interface OnActivityResultDispatcher{
    /**
     * Handles the request code notified by onActivityResult method.
     * @param requestCode Type of request.
     * @param resultCode Status of the request.
     * @param data Other information sent in request.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
