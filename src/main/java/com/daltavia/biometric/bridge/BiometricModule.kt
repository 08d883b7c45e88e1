/*
 * Exposes biometric authentication to React Native under the module name "Biometric" and forwards
 * activity results back to Biometric so it can finish flows it started. Authentication only starts
 * when CoreConfig reports a logged-in user. The module registers itself for activity events when
 * constructed. The Hilt entry point and CoreConfig are resolved lazily on first use.
 */
package com.daltavia.biometric.bridge

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.daltavia.biometric.Biometric
import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.preference.CoreConfig
import dagger.hilt.android.EntryPointAccessors

class BiometricModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    ActivityEventListener {

    init {
        // Registering in init means every activity result reaches this module for its whole
        // lifetime, not only those from flows it started.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        return "Biometric"
    }

    /**
     * Resolved on first access, so the Hilt application component must exist before authenticate
     * is first called.
     */
    private val entryPoint: FosEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext,
            FosEntryPoint::class.java
        )
    }

    private val coreConfig: CoreConfig by lazy {
        entryPoint.provideCoreConfig()
    }

    @ReactMethod
    fun authenticate() {
        // When no user is logged in, the call does nothing and JavaScript receives no callback or
        // error.
        if (coreConfig.isLoggedIn) {
            // The safe cast passes null whenever the current activity is missing or is not a
            // FragmentActivity.
            Biometric.authenticate(this.currentActivity as? FragmentActivity)
        }
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Uses the module's current activity instead of the activity parameter, and skips
        // forwarding when it is not a FragmentActivity.
        val currentActivity = this.currentActivity as? FragmentActivity
        if (currentActivity != null) {
            Biometric.handleOnActivityResult(
                currentActivity,
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {

    }
}
