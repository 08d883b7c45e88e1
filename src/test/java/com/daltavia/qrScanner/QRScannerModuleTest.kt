package com.daltavia.qrScanner

import android.os.Looper
import com.daltavia.JsEvents
import com.daltavia.ShadowNativeArray
import com.daltavia.qrScanner.bridge.QRScannerModule
import com.daltavia.qrScanner.bridge.QRScannerPackage
import com.daltavia.qrScanner.ui.QRScannerActivity
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.permissions.RNPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS's QRScanner: startQRScanner opens the scanner screen with JS's type, format and mode;
 * onProcessCompletion tells a single-scan screen to close, and JS hears SCAN_CLOSE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class, ShadowNativeArray::class], instrumentedPackages = ["com.facebook.react.bridge"])
class QRScannerModuleTest {

    @Test
    fun completionClosesTheSingleScanScreenAndJsHearsIt() {
        val app = RuntimeEnvironment.getApplication()
        RNPermissions.init(app)
        val context = ReactApplicationContext(app)
        val events = JsEvents.record(context)
        val module = QRScannerPackage().createNativeModules(context).single() as QRScannerModule
        assertEquals("QRScanner", module.name)
        assertEquals("QRSCANNER_EVENT", module.constants["QRSCANNER_EVENT"])

        module.startQRScanner("QR", "QR_CODE", "SINGLE")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(QRScannerActivity::class.java.name, started.component!!.className)
        assertEquals("SINGLE", started.getStringExtra("mode"))
        val screen = Robolectric.buildActivity(QRScannerActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()

        module.onProcessCompletion("SUCCESS", "shop-42", null)
        assertTrue(screen.get().isFinishing)
        screen.pause()
        assertEquals(listOf("QRSCANNER_EVENT" to JavaOnlyMap.of("action", "SCAN_CLOSE")), events.toList())
    }
}
