/*
 * Exposes DorteVexManager to JavaScript. Each call first looks up the current activity; without
 * one, promise methods settle at once and the others return silently. getTrainingStatus converts
 * DorteVexData into a WritableMap before resolving.
 */
package com.daltavia.dortevex.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.daltavia.dortevex.DorteVexManager
import com.daltavia.dortevex.model.DorteVexData

/**
 * React Native bridge exposed to JS as "DorteVex". Every method acts only when there is a current
 * activity.
 */
class DorteVexModule(reactApplicationContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactApplicationContext) {

    /**
     * JavaScript finds this module under exactly this name.
     */
    override fun getName(): String = "DorteVex"

    @ReactMethod
    fun init(
        token: String,
        promise: Promise
    ) {
        // A missing activity resolves false, the same value as an SDK failure, so JavaScript
        // cannot tell the two apart.
        currentActivity?.let {
            DorteVexManager.initialize(
                token,
                it
            ) { result: Boolean ->
                promise.resolve(result)
            }
        } ?: promise.resolve(false)
    }

    @ReactMethod
    fun openDorteVex() {
        currentActivity?.let { DorteVexManager.openDorteVex(it) }
    }

    @ReactMethod
    fun getTrainingStatus(token: String, promise: Promise) {
        // Unlike init, a missing activity rejects here instead of resolving.
        currentActivity?.let {
            DorteVexManager.getAllTrainingStatus(
                token,
                it,
                reactApplicationContext.packageManager,
                callback = {
                    promise.resolve(it.toWriteableMap())
                }
            )
        } ?: promise.reject(Throwable("Activity is Null"))
    }

    @ReactMethod
    fun openTrainingCourse(token: String, moduleId: String, broadcastId: String) {
        currentActivity?.let {
            DorteVexManager.openTrainingCourse(
                token,
                moduleId,
                broadcastId,
                it
            )
        }
    }

    @ReactMethod
    fun isDorteVexInstalled(
        promise: Promise
    ) {
        // The check uses the application's PackageManager rather than the activity, yet it still
        // resolves false when there is no activity.
        currentActivity?.let {
            val result = DorteVexManager.isDorteVexInstalled(
                reactApplicationContext.packageManager
            )
            promise.resolve(result)
        } ?: promise.resolve(false)
    }

    @ReactMethod
    fun logout() {
        currentActivity?.let {
            DorteVexManager.logout(it)
        }
    }

    /**
     * Null strings such as msg or exception are written as null entries, not left out of the map.
     */
    fun DorteVexData.toWriteableMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("msg", msg)
            putString("data", data)
            putInt(
                "mandatoryPendingCourseCount",
                mandatoryPendingCourseCount
            )
            putInt(
                "allPendingCourseCount",
                allPendingCourseCount
            )
            putString("exception", exception)
            putBoolean("isFromCache", isFromCache)
            // WritableMap has no long type, so epoch times are sent as doubles; these stay exact
            // up to 2^53, for example 1700000000000 ms.
            putDouble(
                "lastAPISuccessUpdatedEpochTimeStamp",
                lastAPISuccessUpdatedEpochTimeStamp.toDouble()
            )
            putBoolean("isCached", isCached)
            putDouble(
                "lastDateTimeOfCache",
                lastDateTimeOfCache.toDouble()
            )
            putInt("statusCode", statusCode)
        }
    }

}
