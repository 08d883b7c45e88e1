/*
 * Exposes the shared countdown to React Native under the name in TAG. Start stores the duration
 * under the key the helper reads, stop cancels the countdown, and getTimeLeft resolves a promise
 * with the helper's latest value.
 */
package com.daltavia.kycTimer.bridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.daltavia.kycTimer.KycTimerHelper
import com.valdano.sharedprefs.Prefs

class KycTimerModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return TAG
    }


    companion object {
        const val TAG = "KycTimer"
        const val KEY_KYC_TIMER_REMAINING_TIME = "KYC_TIMER_REMAINING_TIME"
    }

    @ReactMethod
    fun startKycTimer(timeInMillis: Int?) {
        // A null duration from JavaScript starts nothing and leaves the stored value unchanged.
        timeInMillis ?: return
        Prefs.setPref(reactContext, KEY_KYC_TIMER_REMAINING_TIME, timeInMillis, "APP_PREF")
        KycTimerHelper.getInstance().startTimer(reactContext)
    }

    @ReactMethod
    fun stopKycTimer() {
        KycTimerHelper.getInstance().stopTimer()
    }

    @ReactMethod
    fun getTimeLeft(promise: Promise) {
        // Resolves -1.0 before any tick, 0.0 after a stop or finish, and otherwise the
        // milliseconds left at the last tick.
        promise.resolve(KycTimerHelper.getInstance().timeLeft)
    }
}
