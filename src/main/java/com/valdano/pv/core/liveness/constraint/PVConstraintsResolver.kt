/*
 * Checks a list of device constraints in order and stops at the first one that fails. It returns
 * that constraint's failure action. Camera lookup errors are published once to observers of
 * sendEvent as analytics data.
 */
package com.valdano.pv.core.liveness.constraint

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

import androidx.lifecycle.LiveData

import com.valdano.guardian.sdk.Guardian
import com.valdano.pv.core.liveness.constraint.model.PVAnalyticsData
import com.valdano.pv.core.liveness.constraint.model.PVBaseConstraint
import com.valdano.pv.core.liveness.constraint.model.PVCameraConstraint
import com.valdano.pv.core.liveness.constraint.model.PVRootedDeviceConstraint

import com.valdano.kotlin.extension.ui.SingleLiveEvent

class PVConstraintsResolver(
    private val context: Context,
    private val guardian: Guardian
) {

    private var _sendEvent: SingleLiveEvent<PVAnalyticsData> = SingleLiveEvent()
    /**
     * Observers get a read-only view, and only this class can post events.
     */
    internal val sendEvent: LiveData<PVAnalyticsData> = _sendEvent

    /**
     * Constraint types other than rooted-device and camera count as met. An empty list returns a
     * resolved result with a null action.
     */
    fun isAllConstraintsAreMet(constraints: ArrayList<PVBaseConstraint>): PVConstraintResult {
        constraints.forEach { spec ->
            val isResolved = when (spec) {
                is PVRootedDeviceConstraint -> isNonRootedDevice(spec)
                is PVCameraConstraint -> isFrontCameraAvailable(spec)
                else -> true
            }
            if (!isResolved) {
                return PVConstraintResult(
                    isResolved = false,
                    action = spec.failureAction
                )
            }
        }

        return PVConstraintResult(
            isResolved = true,
            action = null
        )
    }

    private fun isNonRootedDevice(spec: PVRootedDeviceConstraint): Boolean {
        val guardianRootBeer = guardian.getGuardianRootBeer()
        // Passes only when both getRck_a and getRooted equal spec.value. For example, with value
        // false, both must report false.
        return guardianRootBeer.getRck_a() == spec.value && guardianRootBeer.getRooted() == spec.value
    }

    private fun isFrontCameraAvailable(spec: PVCameraConstraint): Boolean {
        if(context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                val cameraIds = cameraManager.cameraIdList
                for (id in cameraIds) {
                    val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
                    val facing =
                        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                    // spec.value chooses the outcome wanted. With true, a front-facing lens is
                    // needed. With false, the first camera that is not front-facing, or whose
                    // facing is unknown, is enough.
                    if ((facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) == spec.value) {
                        return true
                    }
                }
            } catch (e: Exception) {
                // Any exception while listing or querying cameras is published with its message,
                // or an empty string if there is none. The check then fails.
                _sendEvent.value = PVAnalyticsData(
                    "CAMERA_INIT_ERROR",
                    hashMapOf(
                        "ERROR_CODE" to e.message.orEmpty()
                    )
                )
            }
            // Reached when no camera matched spec.value, or after an error.
            return false
        }
        // A device with no camera at all fails, whatever spec.value is.
        return false
    }
}
