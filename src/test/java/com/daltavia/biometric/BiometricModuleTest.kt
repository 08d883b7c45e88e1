package com.daltavia.biometric

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import com.daltavia.R
import com.daltavia.biometric.bridge.BiometricModule
import com.daltavia.biometric.bridge.BiometricPackage
import com.daltavia.biometric.ui.PasswordDialogFragment
import com.facebook.react.bridge.ReactApplicationContext
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/**
 * JS's Biometric.authenticate() for a signed-in user on a device with no biometrics or screen lock
 * enrolled: instead of the prompt, the app asks the user to set a password.
 */
@RunWith(RobolectricTestRunner::class)
// the analytics bridge test's sandbox: the kernel started there (or here) keeps a bridge host's context
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BiometricModuleTest {

    /** The React host screen as Hilt sees it: its fragments get the application's component. */
    class HostActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun generatedComponent(): Any =
            (application as GeneratedComponentManager<*>).generatedComponent()!!
    }

    @Test
    fun withNothingEnrolledTheUserIsAskedToSetAPassword() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        CoreSingletonModule.getInstance(app).provideCoreConfig().setCurrentUser("enc-user-3")
        // the device answers "none enrolled" to every authenticator asked for
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        context.onHostResume(activity)
        val module = BiometricPackage().createNativeModules(context).single() as BiometricModule
        assertEquals("Biometric", module.name)

        module.authenticate()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = activity.supportFragmentManager.findFragmentByTag("PasswordDialogFragment") as PasswordDialogFragment
        assertTrue(shown.dialog!!.isShowing)
        assertEquals("Set Password", shown.dialog!!.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
    }
}
