package com.daltavia.scan

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.View
import com.daltavia.JsEvents
import com.daltavia.R
import com.daltavia.ShadowNativeArray
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.vision.barcode.Barcode
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.ui.PermissionActivity
import com.zalnevio.scan.VisionScan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * JS's <ScanView initScan={[{...}]}/>: the flash button follows the settings, the camera
 * permission is asked through RNPermissions' screen, and once it is granted the scanner starts and
 * JS hears its barcode detector's state (no Play services here: not operational).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class, ShadowNativeArray::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ScanManagerTest {

    @Test
    fun initScanAppliesTheSettingsAndStartsTheScannerOnceTheCameraIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        RNPermissions.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        val events = JsEvents.record(context)
        context.onHostResume(activity)
        val manager = ScanPackage().createViewManagers(context).single() as ScanManager
        assertEquals(ScanView.TAG, manager.name)
        val view = manager.createView(1, ThemedReactContext(context, activity), null, null, null) as ScanView
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.flash)!!.visibility)

        manager.initScan(view, JavaOnlyArray.of(JavaOnlyMap.of("isFlashEnable", false, "vibrateDuration", "100")))
        assertEquals(View.GONE, view.findViewById<View>(R.id.flash)!!.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, asked.component!!.className)
        val screen = Robolectric.buildActivity(PermissionActivity::class.java, asked).setup().get()
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        // granted: the scanner starts; this host has no Play services, so its barcode detector is not operational
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(ScanView.TAG to JavaOnlyMap.of("success", false, "error", "VISION_NON_OPERATIONAL")), events.toList())
    }

    @Test
    fun droppingTheViewTurnsTheFlashOffOnTheScannersCamera() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        val manager = ScanPackage().createViewManagers(context).single() as ScanManager
        val view = manager.createView(1, ThemedReactContext(context, activity), null, null, null) as ScanView
        // a running scanner holding its camera, as the camera permission's grant leaves it
        val camera = Camera.open()
        val scanner = VisionScan<Barcode>(app, null, false, 100L, true).apply { cameraClone = camera }
        ReflectionHelpers.setField(manager, "scan", scanner)
        view.findViewById<View>(R.id.flash)!!.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)

        manager.onDropViewInstance(view)
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)
    }
}
