/*
 * Exposes a synchronous React Native method that fetches data for an input id from the contract's
 * implicit data provider and returns it to JavaScript as a string.
 */
package com.valdano.harmony_internal.react.reactBridges

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import kotlinx.coroutines.runBlocking

class InputDataBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    @Throws(InterruptedException::class)
    fun getData(edgeContext: String?, inputId: String, args: ReadableArray?): String {
        // runBlocking holds the calling thread until the suspending provider call completes, so
        // this blocking method can return the value directly.
        val data = runBlocking {
            HarmonyContract.getContract().provideImplicitDataProvider()
                .getDataForUseCase(null, null, inputId)
        }
        // A result that is not a String is turned into text with toString().
        return data as? String ?: data.toString()
    }

    companion object {
        const val NAME: String = "DataProviderBridge"
    }
}
