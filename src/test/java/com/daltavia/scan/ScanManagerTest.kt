package com.daltavia.scan

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import com.daltavia.R
import com.daltavia.ShadowNativeArray
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.permissions.RNPermissions
import com.valdano.rn.permissions.ui.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS's <ScanView initScan={[{...}]}/>: the flash button follows the settings and the camera
 * permission is asked through RNPermissions' screen. (Starting the scanner needs Play services'
 * version in the manifest, which this host leaves out: see README.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class, ShadowNativeArray::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ScanManagerTest {

    @Test
    fun initScanAppliesTheSettingsAndAsksForTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        RNPermissions.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(app)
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
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
    }
}
