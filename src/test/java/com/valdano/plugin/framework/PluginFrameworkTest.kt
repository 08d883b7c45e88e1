package com.valdano.plugin.framework

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.valdano.codepush.react.ui.PhonePeLocationPlugin
import com.valdano.codepush.react.utils.LocationSettingsState
import com.valdano.codepush.react.utils.PhonePeNavigatorPlugin
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule
import com.valdano.plugin.framework.plugins.INamedEntity
import com.valdano.plugin.framework.plugins.IPlugin
import com.valdano.plugin.framework.plugins.IPluginHost
import com.valdano.plugin.framework.plugins.PluginInterests
import com.valdano.plugin.framework.plugins.PluginManagerHandler
import com.valdano.plugin.framework.plugins.core.AndroidPermissionPlugin
import com.valdano.plugin.framework.plugins.core.BasePlugin
import com.valdano.plugin.framework.plugins.core.DialogFragmentManagerPlugin
import com.valdano.plugin.framework.plugins.core.FileSelectorPlugin
import com.valdano.plugin.framework.plugins.core.models.FileSelectorResponse
import com.valdano.plugin.framework.plugins.core.models.RequestPermissionsResponse
import com.valdano.plugin.framework.ui.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The plugins of a screen reach their host activity through the plugin manager: a permission
 * request and a file pick go out from the activity, and the answers the activity gets come back
 * to the plugin that asked; a dialog request is shown by the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class PluginFrameworkTest {

    class NamedDialog : DialogFragment(), INamedEntity {
        override fun getName() = "named-dialog"
    }

    @Test
    fun pluginsAskTheHostAndGetItsAnswers() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val factory = PluginObjectFactoryModule.getInstance().providesPluginObjectFactory()
        val ranges = factory.requestIdRangeGeneratorFactory
        lateinit var permissions: AndroidPermissionPlugin
        lateinit var files: FileSelectorPlugin
        lateinit var dialogs: DialogFragmentManagerPlugin
        activity.getPluginManager { manager ->
            manager.pluginManagerHandler { handler ->
                permissions = factory.createAndroidPermissionPlugin(handler, ranges)
                files = factory.createFileSelectorPlugin(handler, ranges)
                dialogs = factory.createDialogFragmentManagerPlugin(handler, ranges) as DialogFragmentManagerPlugin
                manager.registerPlugin(permissions)
                manager.registerPlugin(files)
                manager.registerPlugin(dialogs)
            }
        }

        var permissionResponse: RequestPermissionsResponse? = null
        permissions.requestPermissions(arrayOf("android.webkit.resource.VIDEO_CAPTURE"), { permissionResponse = it }, { throw it })
        val permissionRequest = awaitMain { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.CAMERA), permissionRequest.requestedPermissions.toList())
        activity.onRequestPermissionsResult(permissionRequest.requestCode, permissionRequest.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(permissions.isAllPermissionGranted(permissionResponse!!))

        var fileResponse: FileSelectorResponse? = null
        files.openFiles(arrayOf("application/pdf"), false, { fileResponse = it }, { throw it })
        // the permission request is also recorded as a started activity: skip to the chooser
        val chooser = awaitMain { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_CHOOSER } }
        val picked = Uri.parse("content://docs/statement.pdf")
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), fileResponse!!.uris)

        // A multiple pick whose provider also sets the data URI delivers every picked file.
        files.openFiles(null, true, { fileResponse = it }, { throw it })
        val multiChooser = awaitMain { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_CHOOSER } }
        val second = Uri.parse("content://docs/receipt.pdf")
        val clip = ClipData.newRawUri("files", picked).apply { addItem(ClipData.Item(second)) }
        shadowOf(activity).receiveResult(multiChooser.intent, Activity.RESULT_OK, Intent().setData(picked).also { it.clipData = clip })
        assertEquals(listOf(picked, second), fileResponse!!.uris)

        dialogs.showRequest(NamedDialog(), false)
        assertNotNull(awaitMain { activity.supportFragmentManager.findFragmentByTag("named-dialog") })
    }

    @Test
    fun identicalPermissionRequestsShareOneSystemRequest() {
        val (activity, permissions) = permissionPlugin()
        val answered = mutableListOf<String>()
        permissions.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), { answered += "first" }, { throw it })
        val request = awaitMain { shadowOf(activity).lastRequestedPermission }
        permissions.requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), { answered += "second" }, { throw it })
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        // the second request joins the first instead of asking the system again
        assertEquals(request.requestCode, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("first", "second"), answered)
    }

    /** An activity with the permission plugin registered on its plugin manager, as the host registers it. */
    private fun permissionPlugin(): Pair<BaseActivity, AndroidPermissionPlugin> =
        registered { handler, factory -> factory.createAndroidPermissionPlugin(handler, factory.requestIdRangeGeneratorFactory) }

    /** Plugin tasks pass through the plugin manager's thread and then run on the main thread. */
    private fun <T> awaitMain(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the host never answered")
    }

    @Test
    fun anInterruptedPermissionRequestIsAnsweredAndCanBeAskedAgain() {
        val (activity, permissions) = permissionPlugin()
        var interrupted: RequestPermissionsResponse? = null
        permissions.requestPermissions(arrayOf(Manifest.permission.CAMERA), { interrupted = it }, { throw it })
        val first = awaitMain { shadowOf(activity).lastRequestedPermission }
        // the system interrupts the request: empty permissions and results
        activity.onRequestPermissionsResult(first.requestCode, arrayOf(), intArrayOf())
        assertFalse(permissions.isAllPermissionGranted(awaitMain { interrupted }))
        permissions.requestPermissions(arrayOf(Manifest.permission.CAMERA), { }, { throw it })
        awaitMain { shadowOf(activity).lastRequestedPermission.takeIf { it.requestCode != first.requestCode } }
    }

    @Test
    fun everyPluginClearsUpEvenWhenNoActivityIsAttached() {
        val factory = PluginObjectFactoryModule.getInstance().providesPluginObjectFactory()
        val manager = factory.createPluginManager()
        var cleared = false
        manager.pluginManagerHandler { handler ->
            manager.registerPlugin(object : BasePlugin(PluginInterests.Builder().build(), handler, factory, factory.requestIdRangeGeneratorFactory) {
                override fun onClear(activity: BaseActivity?) = Consumer<IPluginHost> { cleared = true }
            })
        }
        manager.onClear()
        assertTrue(cleared)
    }

    @Test
    fun requestIdsStartAgainAfterTheLastOfTheirRange() {
        val ids = PluginObjectFactoryModule.getInstance().providesPluginObjectFactory().createAtomicRangedInteger(10, 12)
        assertEquals(listOf(11, 12, 11, 12), List(4) { ids.incrementAndGet() })
    }

    /** An activity with the plugin registered on its plugin manager, as the host registers it. */
    private fun <T : IPlugin> registered(create: (PluginManagerHandler, PluginObjectFactory) -> T): Pair<BaseActivity, T> {
        val controller = Robolectric.buildActivity(BaseActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val factory = PluginObjectFactoryModule.getInstance().providesPluginObjectFactory()
        lateinit var plugin: T
        activity.getPluginManager { manager ->
            manager.pluginManagerHandler { handler ->
                plugin = create(handler, factory)
                manager.registerPlugin(plugin)
            }
        }
        return activity to plugin
    }

    @Test
    fun theNavigatorTakesAResultOfItsRequestIds() {
        val (activity, navigator) = registered { handler, factory -> PhonePeNavigatorPlugin(handler, factory, factory.requestIdRangeGeneratorFactory) }
        var handled = false
        // no start waits on this id: the result is taken and dropped
        activity.getPluginManager { handled = it.onActivityResult(navigator.startRequestId, Activity.RESULT_OK, Intent()) }
        assertTrue(handled)
    }

    @Test
    fun theLocationSettingsDialogAnswersItsCaller() {
        val (activity, location) = registered { handler, factory -> PhonePeLocationPlugin(handler, factory, factory.requestIdRangeGeneratorFactory) }
        // the settings check's answer with location off: the user is asked in the system dialog
        val settings = LocationSettingsResult(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null,
            PendingIntent.getActivity(activity, 0, Intent("turn-on-location"), PendingIntent.FLAG_IMMUTABLE)), null)
        val check = object : PendingResult<LocationSettingsResult>() {
            override fun await() = settings
            override fun await(time: Long, unit: TimeUnit) = settings
            override fun cancel() {}
            override fun isCanceled() = false
            override fun setResultCallback(callback: ResultCallback<in LocationSettingsResult>) = callback.onResult(settings)
            override fun setResultCallback(callback: ResultCallback<in LocationSettingsResult>, time: Long, unit: TimeUnit) = callback.onResult(settings)
        }
        val answers = mutableListOf<String>()
        PhonePeLocationPlugin::class.java.getDeclaredMethod("onLocationTurnOnRequestCompletion", BaseActivity::class.java,
            PendingResult::class.java, Consumer::class.java, Consumer::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .invoke(location, activity, check, Consumer<String> { answers += it }, Consumer<String> { answers += "error: $it" }, false)
        val dialog = shadowOf(activity).lastIntentSenderRequest
        activity.getPluginManager { it.onActivityResult(dialog.requestCode, Activity.RESULT_OK, null) }
        assertEquals(listOf(LocationSettingsState.SUCCESS.value), answers)
    }

    class OtherDialog : DialogFragment(), INamedEntity {
        override fun getName() = "other-dialog"
    }

    /** A host whose AppCompat theme a recreated instance keeps too. */
    class ThemedHost : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun aQueuedDialogWaitsForTheShownOneThroughARotation() {
        val controller = Robolectric.buildActivity(ThemedHost::class.java).setup()
        val factory = PluginObjectFactoryModule.getInstance().providesPluginObjectFactory()
        lateinit var dialogs: DialogFragmentManagerPlugin
        controller.get().getPluginManager { manager ->
            manager.pluginManagerHandler { handler ->
                dialogs = factory.createDialogFragmentManagerPlugin(handler, factory.requestIdRangeGeneratorFactory) as DialogFragmentManagerPlugin
                manager.registerPlugin(dialogs)
            }
        }
        dialogs.showRequest(NamedDialog(), false)
        awaitMain { controller.get().supportFragmentManager.findFragmentByTag("named-dialog") }
        dialogs.showRequest(OtherDialog(), false)
        controller.recreate()
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // the restored dialog still holds the screen; the queued one comes once it closes
        val restored = controller.get().supportFragmentManager.findFragmentByTag("named-dialog") as DialogFragment
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("other-dialog"))
        restored.dismiss()
        awaitMain { controller.get().supportFragmentManager.findFragmentByTag("other-dialog") }
    }
}
