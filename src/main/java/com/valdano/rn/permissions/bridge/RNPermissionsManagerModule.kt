/*
 * Exposes Android runtime permission checks and requests to JavaScript as a React Native native
 * module. Checks resolve their promise at once with a Boolean. requestPermission first turns the
 * optional JS option maps into rationale-sheet and denied-dialog models. It then hands a
 * PermissionRequest to RNPermissions inside a TaskManager.taskUI coroutine and resolves the
 * promise from that call's callback. getConstants gives JS the manifest permission strings that it
 * passes back as the permission argument.
 */
package com.valdano.rn.permissions.bridge

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.RNPermissionsHelper
import com.valdano.rn.permissions.model.PermissionDeniedDialogOptions
import com.valdano.rn.permissions.model.PermissionRationaleSheetOptions
import com.valdano.rn.permissions.model.PermissionRequest
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class RNPermissionsManagerModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val TAG = "PermissionManager"
        const val LOCATION_PERMISSION = "LOCATION_PERMISSION"
        const val READ_SMS_PERMISSION = "READ_SMS_PERMISSION"
        const val READ_CONTACTS = "READ_CONTACTS"
        const val READ_PHONE_STATE = "READ_PHONE_STATE"
        const val NOTIFICATION = "NOTIFICATION"
        const val CAMERA_PERMISSION = "CAMERA_PERMISSION"
    }

    /**
     * JS looks the module up under this name, so changing TAG changes the name JS must use.
     */
    override fun getName(): String = TAG

    @ReactMethod
    fun checkPermission(permission: String, promise: Promise) {
        // Resolves true only for PERMISSION_GRANTED; any other result resolves false and never
        // rejects.
        promise.resolve(
            ContextCompat.checkSelfPermission(reactContext, permission) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }

    @ReactMethod
    fun requestPermission(
        permission: String,
        rationaleSheetOptions: ReadableMap?,
        deniedDialogOptions: ReadableMap?,
        isMandatory: Boolean,
        promise: Promise
    ) {
        // A missing title, description or button text rejects the promise before any request
        // starts.
        val permissionRationaleSheetOptions =
            rationaleSheetOptions?.run {
                // Because run is inline, each `return promise.reject(...)` returns from
                // requestPermission itself. For example, a map with a title but no description
                // rejects with "Missing description" and launches nothing. The single description
                // is wrapped in a one-item list. imageUrl stays null unless the key is present.
                PermissionRationaleSheetOptions(
                    getString("title") ?: return promise.reject("E_INVALID_OPTIONS", "Missing title"),
                    listOf(getString("description") ?: return promise.reject("E_INVALID_OPTIONS", "Missing description")),
                    getString("positiveBtnText") ?: return promise.reject("E_INVALID_OPTIONS", "Missing positiveBtnText"),
                    imageUrl = if (hasKey("imageUrl")) getString("imageUrl") else null
                )
            }
        // The same early-reject rule applies here. The icon comes from RNPermissionsHelper based
        // on the permission string, not from the JS map.
        val permissionDeniedDialogOptions =
            deniedDialogOptions?.run {
                PermissionDeniedDialogOptions(
                    getString("title") ?: return promise.reject("E_INVALID_OPTIONS", "Missing title"),
                    getString("description") ?: return promise.reject("E_INVALID_OPTIONS", "Missing description"),
                    RNPermissionsHelper.getDeniedDialogIcon(permission)
                )
            }
        // The promise is settled only when RNPermissions invokes the callback, and it resolves
        // with whatever value that callback receives.
        TaskManager.taskUI.launch {
            RNPermissions.request(
                request =
                PermissionRequest(
                    permission,
                    permissionRationaleSheetOptions,
                    permissionDeniedDialogOptions,
                    isMandatory
                ),
                callback = { promise.resolve(it) }
            )
        }
    }

    @ReactMethod
    fun checkFullScreenIntentPermission(promise: Promise) {
        promise.resolve(RNPermissions.checkFullScreenIntentPermission(reactContext))
    }

    @ReactMethod
    fun requestFullScreenIntentPermission(rationaleSheetOptions: ReadableMap?) {
        // When currentActivity is null or is not an AppCompatActivity, the method returns
        // silently. With no promise, JS gets no result in any case.
        val activity: AppCompatActivity = (reactContext.currentActivity as? AppCompatActivity) ?: return
        RNPermissions.requestFullScreenIntentPermission(activity, null)
    }

    /**
     * JS reads these keys as constants. For example, CAMERA_PERMISSION maps to
     * Manifest.permission.CAMERA, which JS can pass to checkPermission or requestPermission.
     */
    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put(LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION)
            put(READ_SMS_PERMISSION, Manifest.permission.READ_SMS)
            put(READ_CONTACTS, Manifest.permission.READ_CONTACTS)
            put(READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE)
            put(NOTIFICATION, Manifest.permission.POST_NOTIFICATIONS)
            put(CAMERA_PERMISSION, Manifest.permission.CAMERA)
        }
    }
}
