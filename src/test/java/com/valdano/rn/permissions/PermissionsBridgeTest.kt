package com.valdano.rn.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.permissions.bridge.RNPermissionsManagerModule
import com.valdano.rn.permissions.bridge.RNPermissionsManagerPackage
import com.valdano.rn.permissions.ui.PermissionActivity
import com.valdano.rn.permissions.ui.PermissionDeniedBottomSheet
import com.valdano.rn.permissions.ui.PermissionRationaleSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * JS asks the permissions module for a permission; PermissionActivity shows the system dialog, and
 * the rationale or denied sheet, and JS gets the answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class PermissionsBridgeTest {

    private val app = RuntimeEnvironment.getApplication()
    private var answer: Any? = "none"

    /** What JS does: requestPermission(permission, rationale, denied, isMandatory) on the module. */
    private fun request(rationale: JavaOnlyMap?, denied: JavaOnlyMap?): PermissionActivity {
        RNPermissions.init(app)
        val module = RNPermissionsManagerPackage().createNativeModules(ReactApplicationContext(app))
            .single() as RNPermissionsManagerModule
        val permission = module.constants["CAMERA_PERMISSION"] as String
        module.requestPermission(permission, rationale, denied, false,
            PromiseImpl(Callback { answer = it[0] }, Callback { answer = it.toList() }))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(PermissionActivity::class.java, started).setup().get()
    }

    private fun answerSystemDialog(activity: PermissionActivity, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deniedPermissionIsListedInTheDeniedSheetAndClosingItAnswersFalse() {
        val activity = request(null, JavaOnlyMap.of("title", "Camera", "description", "Needed to scan the shop's QR code"))
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED)

        val sheet = ShadowDialog.getLatestDialog() as PermissionDeniedBottomSheet
        assertEquals("Camera", sheet.findViewById<TextView>(R.id.deniedDialogTitleTV)!!.text.toString())
        assertEquals("Needed to scan the shop's QR code", sheet.findViewById<TextView>(R.id.deniedDialogDescTV)!!.text.toString())
        sheet.findViewById<View>(R.id.negativeBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, answer)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterADenialTheRationaleSheetIsOfferedAndDecliningItAnswersFalse() {
        val activity = request(
            JavaOnlyMap.of("title", "Allow camera", "description", "To scan QR codes", "positiveBtnText", "Continue"),
            null
        )
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED)

        val sheet = ShadowDialog.getLatestDialog() as PermissionRationaleSheet
        assertEquals("Allow camera", sheet.findViewById<TextView>(R.id.titleTV)!!.text.toString())
        assertEquals("To scan QR codes", sheet.findViewById<TextView>(R.id.descriptionTV)!!.text.toString())
        sheet.findViewById<View>(R.id.negativeBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, answer)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fullScreenIntentIsCheckedAndRequestedOnTheAppsSettingsPage() {
        val context = ReactApplicationContext(app)
        val module = RNPermissionsManagerPackage().createNativeModules(context).single() as RNPermissionsManagerModule
        module.checkFullScreenIntentPermission(PromiseImpl(Callback { answer = it[0] }, Callback { answer = it.toList() }))
        assertEquals(false, answer)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        context.onHostResume(activity)
        module.requestFullScreenIntentPermission(null)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, started.action)
        assertEquals("package:${app.packageName}", started.dataString)
    }

    @Test
    fun rationaleOptionsWithoutATitleRejectTheRequest() {
        RNPermissions.init(app)
        val module = RNPermissionsManagerPackage().createNativeModules(ReactApplicationContext(app))
            .single() as RNPermissionsManagerModule
        val permission = module.constants["CAMERA_PERMISSION"] as String
        module.requestPermission(permission, JavaOnlyMap.of("description", "To scan QR codes", "positiveBtnText", "Continue"),
            null, false, object : PromiseImpl(Callback { answer = it[0] }, null) {
                // PromiseImpl builds its error as a native map; the code is all JS needs here
                override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
                    answer = code
                }
            })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("E_INVALID_OPTIONS", answer)
    }
}
