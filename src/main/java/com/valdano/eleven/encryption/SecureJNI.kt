/*
 * Loads the secure-keys native library and then asks its native code for a key bound to a device
 * id. Loading uses ReLinker or System.loadLibrary, as eleven.shouldUseRelinker() chooses. On
 * failure it retries once with the other method and reports both attempts through
 * sendJNILoaderEvent.
 */
package com.valdano.eleven.encryption

import androidx.annotation.Keep
import com.getkeepsafe.relinker.ReLinker
import com.valdano.eleven.utils.JNIUtils

@Keep
object SecureJNI {

    @Keep
    external fun getKeyForDevice(deviceId: String): String

    /**
     * Whether the retry succeeds or fails, the diagnostic map is sent once; if the retry also
     * fails, its exception propagates and the native call is never made.
     */
    fun getKeyForDevice(deviceId: String, eleven: IEleven): String {
        var standardReLinker = eleven.shouldUseRelinker()
        try {
            loadSo(standardReLinker, eleven)
        } catch (e: Throwable) {
            val soCallExceptionMap = HashMap<String, String>()
            soCallExceptionMap["SRC"] = "S-JNI"
            soCallExceptionMap["LIB"] = "secure-keys"
            soCallExceptionMap["ST1"] = standardReLinker.toString()
            soCallExceptionMap["ST2"] = ""
            soCallExceptionMap["EXP1"] = e.message.toString()
            soCallExceptionMap["EXP2"] = ""
            val files = JNIUtils.getNativeFiles(eleven.applicationContext)
            soCallExceptionMap["FS"] = files
            // Retry with the other loading strategy
            standardReLinker = !standardReLinker
            try {
                loadSo(standardReLinker, eleven)
            } catch (exc: Throwable) {
                try {
                    soCallExceptionMap["ST2"] = standardReLinker.toString()
                    soCallExceptionMap["EXP2"] = exc.message.toString()
                    throw exc
                } finally {
                    try {
                        eleven.sendJNILoaderEvent(soCallExceptionMap)
                    } catch (e: Throwable) {
                    }
                }
            }
            try {
                eleven.sendJNILoaderEvent(soCallExceptionMap)
            } catch (e: Throwable) {
            }
        }
        // Resolves to the external one-argument overload; the library is loaded again on every
        // call of this wrapper.
        return getKeyForDevice(deviceId)
    }

    private fun loadSo(standardReLinker: Boolean, eleven: IEleven) {
        if (standardReLinker) {
            ReLinker.loadLibrary(eleven.applicationContext, "secure-keys");
        } else {
            System.loadLibrary("secure-keys");
        }
    }
}
