/*
 * Exposes two JavaScript bridge methods under the module name SECURITY. One resolves a promise
 * with GuardianHelper.isRooted, and the other sets or clears FLAG_SECURE on the current activity's
 * window. Both methods hand their work to a TaskManager scope through launch, so each call returns
 * before that work runs.
 */
package com.daltavia.security

import android.view.WindowManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class SecurityModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "SECURITY"
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun isRooted(promise: Promise) {
        TaskManager.taskHT.launch {
            val result = GuardianHelper.isRooted()
            promise.resolve(result)
        }
    }

    @ReactMethod
    fun preventScreenshot(prevent: Boolean) {
        TaskManager.taskUI.launch {
            // When no activity is attached, the block is skipped and the window flag is left as it
            // was.
            currentActivity?.apply {
                if(prevent)
                    this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                else
                    this.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
