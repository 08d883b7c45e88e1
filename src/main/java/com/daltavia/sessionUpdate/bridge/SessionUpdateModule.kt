/*
 * Saves four settings from JavaScript into the APP_PREF preferences file, each under its own fixed
 * key, and then resolves with true. The writes run one after another on the calling thread, and
 * the two Int arguments are passed to Prefs.setPref as Ints.
 */
package com.daltavia.sessionUpdate.bridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.sharedprefs.Prefs

class SessionUpdateModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun init(
        phoneNumber: String,
        profileType: String,
        pinSize: Int,
        retryInMillis: Int,
        promise: Promise
    ) {
        Prefs.setPref(
            reactContext,
            "PHONE_NUMBER_KEY",
            phoneNumber,
            "APP_PREF"
        )
        Prefs.setPref(
            reactContext,
            "PROFILE_TYPE_KEY",
            profileType,
            "APP_PREF"
        )
        Prefs.setPref(
            reactContext,
            "PIN_SIZE_KEY",
            pinSize,
            "APP_PREF"
        )
        // retryInMillis is stored under RETRY_INTERVAL, a key whose name differs from the
        // parameter.
        Prefs.setPref(
            reactContext,
            "RETRY_INTERVAL",
            retryInMillis,
            "APP_PREF"
        )

        // Resolves true once the four setPref calls have been made.
        promise.resolve(true)
    }

    override fun getName(): String = "SessionUpdate"
}
