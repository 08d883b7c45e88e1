package com.daltavia.camera

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import com.valdano.rn.ShadowArguments
import com.daltavia.JsEvents
import com.daltavia.ShadowNativeArray
import com.daltavia.R
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.zalnevio.scan.ui.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * JS's <CameraView init={[{...}]}/>: the camera opens into the view's preview; capture writes the
 * photo to the temp image folder and compresses it, and approve sends the compressed file's uri to
 * JS under the view's name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowArguments::class, ShadowNativeArray::class], instrumentedPackages = ["com.facebook.react.bridge"])
class CameraViewManagerTest {

    @Test
    fun captureThenApproveSendsThePhotoToJs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ReactApplicationContext(activity.application)
        context.onHostResume(activity)
        val events = JsEvents.record(context)
        val manager = CameraPackage().createViewManagers(context).single() as CameraViewManager
        assertEquals(CameraView.TAG, manager.name)
        val view = manager.createView(1, ThemedReactContext(context, activity), null, null, null) as CameraView

        manager.initScan(view, JavaOnlyArray.of(JavaOnlyMap.of("compressRatio", "60", "isCameraPortrait", true)))
        view.findViewById<View>(R.id.capture)!!.performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.capture)!!.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.approve)!!.visibility)
        view.findViewById<View>(R.id.approve)!!.performClick()

        val (name, data) = events.single()
        assertEquals(CameraView.TAG, name)
        val photo = File(Uri.parse((data as JavaOnlyMap).getString("uri")).path!!)
        assertEquals(Files.tempImageDirectory(activity), photo.parentFile)
        assertEquals("jpg", photo.extension)
        // the compressed copy, named by the time it was written
        assertTrue(photo.nameWithoutExtension.all(Char::isDigit) && photo.length() > 0)
    }
}
