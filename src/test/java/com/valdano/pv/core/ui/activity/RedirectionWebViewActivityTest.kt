package com.valdano.pv.core.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import com.valdano.pv.core.model.metadata.RedirectionMetaData
import com.valdano.pv.core.ui.contract.RedirectionActivityResultContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The redirection web view opened with the Chrome client: a page asking for the camera gets it only
 * when it comes from the host of the url the screen was opened with.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectionWebViewActivityTest {

    @Test
    fun onlyTheOpenedHostGetsTheCamera() {
        val meta = RedirectionMetaData().apply {
            url = "https://kyc.example/start"
            webClient = "CHROME"
        }
        val intent: Intent = RedirectionActivityResultContract().createIntent(RuntimeEnvironment.getApplication(), meta)
        val activity = Robolectric.buildActivity(RedirectionWebViewActivity::class.java, intent)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        val client = shadowOf(activity.binding.webView).webChromeClient!!

        fun ask(origin: String) = CameraRequest(Uri.parse(origin)).also { client.onPermissionRequest(it) }.granted
        assertEquals(true, ask("https://kyc.example/"))
        assertEquals(false, ask("https://elsewhere.example/"))
    }

    private class CameraRequest(private val from: Uri) : PermissionRequest() {
        var granted: Boolean? = null
        override fun getOrigin(): Uri = from
        override fun getResources(): Array<String> = arrayOf(RESOURCE_VIDEO_CAPTURE)
        override fun grant(resources: Array<out String>?) {
            granted = true
        }
        override fun deny() {
            granted = false
        }
    }
}
