/*
 * Exposes device details to JavaScript through a React Native bridge module, where each bridge
 * method settles the promise it is given instead of returning a value. Most methods resolve at
 * once with a value from DeviceInfo, while the device ID arrives via a callback and the Guardian
 * and phone-number lookups run as coroutines on TaskManager scopes. A phone-number request can
 * start an activity flow: the module keeps that pending promise in a field and settles it when the
 * result reaches onActivityResult. Phone-number results are sent back as a map whose status key
 * always carries the enum name.
 */
package com.valdano.rn.deviceinfo.bridge

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.valdano.rn.deviceinfo.DeviceInfo
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.rn.deviceinfo.number.PhoneNumberProvider
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeviceInfoModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    /**
     * The pending phone-number promise, set only when PhoneNumberProvider reports SUCCESS and read
     * in onActivityResult.
     */
    private var phoneNumberPromise: Promise? = null

    init {
        // Registering here means every activity result seen by this React context passes through
        // onActivityResult, whichever method started it.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        // JavaScript looks up this module under this exact string, so changing it breaks the
        // callers.
        return "DEVICE_INFO"
    }

    @ReactMethod
    fun getBrandName(promise: Promise) {
        promise.resolve(DeviceInfo.getBrand())
    }

    @ReactMethod
    fun getDeviceName(promise: Promise) {
        promise.resolve(DeviceInfo.getDevice())
    }

    @ReactMethod
    fun getModelName(promise: Promise) {
        promise.resolve(DeviceInfo.getModel())
    }

    @ReactMethod
    fun getProductName(promise: Promise) {
        promise.resolve(DeviceInfo.getProduct())
    }

    @ReactMethod
    fun getBoardName(promise: Promise) {
        promise.resolve(DeviceInfo.getBoard())
    }

    @ReactMethod
    fun getBootloaderName(promise: Promise) {
        promise.resolve(DeviceInfo.getBootloader())
    }

    @ReactMethod
    fun getManufacturerName(promise: Promise) {
        promise.resolve(DeviceInfo.getManufacturer())
    }

    @ReactMethod
    fun getDisplayName(promise: Promise) {
        promise.resolve(DeviceInfo.getDisplay())
    }

    @ReactMethod
    fun getHardware(promise: Promise) {
        promise.resolve(DeviceInfo.getHardware())
    }

    @ReactMethod
    fun getVersionCode(promise: Promise) {
        promise.resolve(DeviceInfo.getAndroidVersionCode())
    }

    @ReactMethod
    fun getVersionCodeName(promise: Promise) {
        promise.resolve(DeviceInfo.getAndroidVersionRelease())
    }

    @ReactMethod
    fun getLocale(promise: Promise) {
        promise.resolve(DeviceInfo.getSystemLocale())
    }

    @ReactMethod
    fun getCarrier(promise: Promise) {
        promise.resolve(DeviceInfo.getCarrier(reactApplicationContext))
    }

    @ReactMethod
    fun getSystemName(promise: Promise) {
        promise.resolve(DeviceInfo.getSystemName())
    }

    @ReactMethod
    fun getDeviceId(promise: Promise) {
        // The promise settles only when the generator invokes the callback; if the callback never
        // fires, the JavaScript call stays pending.
        DeviceIdGenerator.getInstance(reactApplicationContext)
            .getDeviceId(object : DeviceIdGenerator.Callback {
                override fun onDeviceIdGenerated(deviceId: String) {
                    promise.resolve(deviceId)
                }
            })
    }

    @ReactMethod
    fun getGuardianFingerprint(promise: Promise): Job {
        // The returned Job is ignored by the bridge; the promise is resolved from inside the
        // coroutine once the fingerprint is computed.
        return TaskManager.taskHT.launch {
            promise.resolve(
                GuardianHelper.getGuardianFingerprint(
                    reactApplicationContext
                )
            )
        }
    }

    @ReactMethod
    fun getGuardianContext(refresh: Boolean, promise: Promise): Job {
        // The refresh flag is passed straight through to GuardianHelper, and whatever context it
        // returns is used to resolve the promise.
        return TaskManager.taskIO.launch {
            val context = GuardianHelper.getGuardianContext(
                reactApplicationContext,
                refresh
            )
            promise.resolve(context)
        }
    }

    @ReactMethod
    fun getPhoneNumber(promise: Promise): Job {
        return TaskManager.taskIO.launch {
            val activity = reactContext.currentActivity
            // Without a foreground activity there is nothing to start a flow from, so this case
            // resolves rather than rejects, with status ACTIVITY_NOT_FOUND.
            if (activity == null) {
                promise.resolve(
                    createPhoneNumberResult(
                        PhoneNumberProvider.Status.ACTIVITY_NOT_FOUND,
                        null
                    )
                )
                return@launch
            }

            // On success the promise is resolved later from onActivityResult
            val status = PhoneNumberProvider.getPhoneNumber(activity)
            if (status == PhoneNumberProvider.Status.SUCCESS) {
                // A later SUCCESS call overwrites this field, so only the most recent caller is
                // resolved by onActivityResult.
                phoneNumberPromise = promise
            } else {
                // Any non-SUCCESS status ends the request now, and the stored promise is left
                // untouched.
                promise.resolve(createPhoneNumberResult(status, null))
            }
        }
    }

    // ActivityEventListener
    override fun onNewIntent(intent: Intent?) {
        // Not used
    }

    // ActivityEventListener
    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Both the success and the failure callbacks resolve, never reject, so JavaScript tells
        // the outcomes apart only by status; if nothing is pending, the safe call does nothing.
        PhoneNumberProvider.handleActivityResult(
            activity,
            requestCode,
            resultCode,
            intent,
            { status, phoneNumber ->
                phoneNumberPromise?.resolve(createPhoneNumberResult(status, phoneNumber))
            },
            { status ->
                phoneNumberPromise?.resolve(createPhoneNumberResult(status, null))
            }
        )
    }

    /**
     * For example, status ACTIVITY_NOT_FOUND gives {status: "ACTIVITY_NOT_FOUND"}, and SUCCESS
     * with a number gives {status: "SUCCESS", number: ...}.
     */
    private fun createPhoneNumberResult(
        status: PhoneNumberProvider.Status,
        phoneNumber: String?
    ): WritableMap {
        return Arguments.createMap().apply {
            putString("status", status.name)
            // The number key is added only for SUCCESS, so any phone number passed alongside a
            // failure status is dropped.
            if (status == PhoneNumberProvider.Status.SUCCESS) {
                putString("number", phoneNumber)
            }
        }
    }
}
