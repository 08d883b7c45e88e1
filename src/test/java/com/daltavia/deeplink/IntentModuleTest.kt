package com.daltavia.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.daltavia.deeplink.bridge.intent.IntentModule
import com.daltavia.deeplink.bridge.intent.IntentPackage
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS's Intent.sendIntent(uri): with no app to take the intent, the browser fallback that the link
 * names opens; without one, the store page of the link's package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentModuleTest {

    @Test
    fun unresolvedIntentOpensTheFallbackOrTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        val module = IntentPackage().createNativeModules(ReactApplicationContext(app)).single() as IntentModule
        assertEquals("Intent", module.name)
        val answers = mutableListOf<Any?>()
        val promise = PromiseImpl({ answers.add(it.first()) }, { answers.add("rejected") })

        module.sendIntent("intent://pay/123#Intent;scheme=upi;package=com.example.wallet;S.browser_fallback_url=https%3A%2F%2Fwallet.example%2Fpay;end", promise)
        val fallback = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, fallback.action)
        assertEquals(Uri.parse("https://wallet.example/pay"), fallback.data)

        module.sendIntent("intent://pay/123#Intent;scheme=upi;package=com.example.wallet;end", PromiseImpl({ answers.add(it.first()) }, { answers.add("rejected") }))
        assertEquals(Uri.parse("market://details?id=com.example.wallet"), shadowOf(app).nextStartedActivity.data)
        assertEquals(listOf(true, true), answers)
    }
}
