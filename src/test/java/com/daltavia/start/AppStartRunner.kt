package com.daltavia.start

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.daltavia.standin.AppServerStandIn
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.network.base.devlib.BaseUrlChangeInterceptor
import java.io.File
import java.time.Duration
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The README's start command (`mvn -B test -Dtest=AppStartRunner`): the host's part of starting the app.
 * The app's hosts are pointed at the stand-in server (`stubs/com/daltavia/standin`) through the developer
 * base-URL switch, the application that the manifest names is
 * created, its `checksum_key` setting and shipped key params are the server's, and the manifest's launcher activity is started as
 * the launcher starts it. After the start has run for a while, the screen it reaches is written to
 * `app/target/app-start.png` and its visible text to `app/target/app-start.txt`.
 * Its name is outside surefire's test patterns, so `mvn -B test` doesn't run it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowHostApplication::class],
    instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartRunner {

    @Test
    fun start() {
        val server = AppServerStandIn(CHECKSUM_KEY)
        BaseUrlChangeInterceptor.get().changeBaseUrl(server.start().toHttpUrl())
        try {
            val app = RuntimeEnvironment.getApplication()
            CoreSingletonModule.getInstance(app).provideContext()
                .getSharedPreferences("network_config", Context.MODE_PRIVATE).edit()
                .putString("checksum_key", CHECKSUM_KEY).commit()
            // In place of the key params that the app ships as an asset (not in the tree): the server's key,
            // which protects the device id on calls without a token until the keystore answers.
            CoreSingletonModule.getInstance(app).provideCoreConfig()
                .saveRequestEncryptionParams(server.keyParams(NetworkPrefConstants.getClientId()))
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(launch.component!!.className) as Class<android.app.Activity>
            val activity = Robolectric.buildActivity(activityClass, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get()
            runFor(Duration.ofSeconds(START_SECONDS))

            // The screen the start reached: the launched activity, and what it started, if anything.
            writeScreen(activity, shadowOf(app).nextStartedActivity?.let { "started: ${it.component?.className}\n" } ?: "")
        } finally {
            BaseUrlChangeInterceptor.get().changeBaseUrl(null)
            server.stop()
        }
    }

    /** Writes the activity's window to app/target/app-start.png and its visible text to app-start.txt. */
    internal fun writeScreen(activity: android.app.Activity, started: String) {
        val root = activity.window.decorView
        val out = File(System.getProperty("basedir", "."), "target").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        var copied = -1
        PixelCopy.request(activity.window, bitmap, { copied = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(copied == PixelCopy.SUCCESS) { "screenshot failed: $copied" }
        File(out, "app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val text = StringBuilder("${activity.javaClass.name}\n").append(started)
        visibleText(root, text)
        File(out, "app-start.txt").writeText(text.toString())
        println("[start] ${File(out, "app-start.png")}\n$text")
    }

    /** Lets the main looper and the clock run, as on a device, while the start's work goes on off the main thread. */
    private fun runFor(duration: Duration) {
        val end = System.nanoTime() + duration.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** The text shown by the views that are shown, and by the Compose nodes of a Compose view. */
    private fun visibleText(view: View, text: StringBuilder) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) text.append(view.text).append('\n')
        if (view is ViewRootForTest) visibleText(view.semanticsOwner.unmergedRootSemanticsNode, text)
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleText(view.getChildAt(i), text)
    }

    private fun visibleText(node: SemanticsNode, text: StringBuilder) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { text.append(it.text).append('\n') }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { text.append("[field] ").append(it.text).append('\n') }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { text.append("[image] ").append(it).append('\n') }
        node.children.forEach { visibleText(it, text) }
    }

    private companion object {
        /** The key that the app's checksum setting and the stand-in server share. */
        const val CHECKSUM_KEY = "checksum-key-of-the-start"
        const val START_SECONDS = 10L
    }
}
