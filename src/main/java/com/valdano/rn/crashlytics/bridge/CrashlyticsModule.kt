/*
 * Exposes Crashlytics to JavaScript as a native module named Crashlytics. recordException turns a
 * JS error map into a Throwable and records it as non-fatal. log adds a line to the Crashlytics
 * log, and crash throws a RuntimeException.
 */
package com.valdano.rn.crashlytics.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.crashlytics.JsException

class CrashlyticsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun recordException(source: String, errorMap: ReadableMap) {
        var message = errorMap.getString("message")
        val stackFrames = errorMap.getArray("stackFrames")

        // A map that lacks either field is still reported, as a plain Exception carrying the
        // source and the whole map, instead of being dropped.
        if (message == null || stackFrames == null) {
            logJSExceptionReportingFailure(source, errorMap)
            return
        }

        // Appends each frame's source on its own line. A null frame adds the text null.
        for (i in 0 until stackFrames.size()) {
            val stackFrame = stackFrames.getMap(i)
            message += "\n" + stackFrame?.getString("source")
        }

        val exception: Throwable = JsException(message)
        // One synthetic frame replaces the JVM stack. Its class names the JS source and its method
        // embeds the message hash, so identical messages yield identical frames.
        exception.stackTrace = arrayOf(StackTraceElement(
            "JsException-$source", "Exception" + message.hashCode(), "", -1
        ))

        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    private fun logJSExceptionReportingFailure(
        source: String,
        errorMap: ReadableMap
    ) {
        val exception = Exception(
            "CrashlyticsModule :: source = $source, errorMap = $errorMap"
        )
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    @ReactMethod
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    @ReactMethod
    fun crash() {
        throw RuntimeException("Test crash from Crashlytics")
    }

    companion object {
        private const val TAG = "Crashlytics"
    }
}
