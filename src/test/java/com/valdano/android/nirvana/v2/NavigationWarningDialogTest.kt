package com.valdano.android.nirvana.v2

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.fragment.ExternalNavigationWarningFragment
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.plugin.framework.plugins.PluginManager
import com.valdano.plugin.framework.plugins.core.DialogFragmentManagerPlugin
import com.valdano.plugin.framework.ui.BaseActivity
import com.valdano.rn.codepush.R
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The warning a micro-app's page gets when it leaves for an outside url, shown the way
 * NirvanaViewModel shows it (through the screen's dialog plugin): it offers Continue and Cancel;
 * Cancel with "do not show again" ticked closes it and is kept, so the next leave is settled without
 * asking; where redirection is not allowed, the kept choice is not read: it only warns and Okay closes it.
 * A rotation, which recreates it without what it was shown with, closes it.
 */
@RunWith(RobolectricTestRunner::class)
// its own sandbox (instrumentedPackages): the kernel it starts through NetworkTestHost and nirvana's
// tenant cache keep the first application they are given, so in the kernel tests' sandbox it would
// depend on which of those tests ran before it
@Config(application = KernelTestApplication::class, instrumentedPackages = ["com.valdano.codepush.react.ui.fragment"])
class NavigationWarningDialogTest {

    private lateinit var manifestFile: File

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        // the manifest was written under the working directory (see WebMicroAppBridgesTest)
        if (::manifestFile.isInitialized && !manifestFile.isAbsolute) File(manifestFile.path.substringBefore('/')).deleteRecursively()
    }

    @Test
    fun asksOrOnlyWarns() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        val context = activity.applicationContext
        NetworkTestHost.start(server)
        val host = MicroAppInstallTest.HostContract()
        val nirvana = WebMicroAppBridgesTest.providedNirvana(context, host)
        val app = MicroApp("nav-app", "nav-app-dir", 3, null, "tools", null, null, 0)
        manifestFile = File(nirvana.fileUtils.addFilePath(nirvana.config.filesAppsDirectoryAbsolutePath, "nav-app-dir", "manifest.json"))
        manifestFile.apply { parentFile!!.mkdirs() }.writeText("""{"appUniqueId":"nav-app","track":0}""")
        val info = nirvana.getApplicationPackageInfo(app)
        val microApps = MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson())
        lateinit var plugins: PluginManager
        activity.getPluginManager { manager ->
            plugins = manager
            manager.pluginManagerHandler { handler ->
                val factory = microApps.pluginObjectFactory.get()
                manager.registerPlugin(factory.createDialogFragmentManagerPlugin(handler, factory.requestIdRangeGeneratorFactory))
            }
        }
        val url = "https://elsewhere.example/offer"
        fun show(allowed: Boolean): AlertDialog {
            val fragment = ExternalNavigationWarningFragment.createInstance(url, plugins, microApps, info, activity, allowed)!!
            plugins.ifPresent(DialogFragmentManagerPlugin::class.java) { it.showRequest(fragment, true) }
            return awaitMain { (activity.supportFragmentManager.findFragmentByTag(fragment.name) as DialogFragment?)?.dialog as AlertDialog? }
        }

        val ask = show(true)
        assertEquals("Continue", ask.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Cancel", ask.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        ask.findViewById<CheckBox>(R.id.checkboxDoNotShowAgain)!!.isChecked = true
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ask.isShowing)
        assertNull(ExternalNavigationWarningFragment.createInstance(url, plugins, microApps, info, activity, true))

        // not allowed: the kept choice is not read, the dialog only warns
        val warn = show(false)
        assertEquals("You are leaving the app. Do you want to continue?", warn.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("Okay", warn.getButton(DialogInterface.BUTTON_POSITIVE).text)
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(warn.isShowing)

        // a rotation recreates a shown warning without what it was shown with, so it closes
        val rotated = Robolectric.buildActivity(ThemedHost::class.java).setup()
        val shown = ExternalNavigationWarningFragment.createInstance(url, plugins, microApps, info, activity, false)!!
        shown.show(rotated.get().supportFragmentManager, shown.name)
        shadowOf(Looper.getMainLooper()).idle()
        rotated.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(rotated.get().supportFragmentManager.findFragmentByTag(shown.name))
    }

    /** A host whose AppCompat theme a recreated instance keeps too. */
    class ThemedHost : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private fun <T : Any> awaitMain(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("nothing came")
    }
}
