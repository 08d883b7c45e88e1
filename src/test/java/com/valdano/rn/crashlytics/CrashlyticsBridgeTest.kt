package com.valdano.rn.crashlytics

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.FirebaseApp
import com.valdano.rn.crashlytics.bridge.CrashlyticsModule
import com.valdano.rn.crashlytics.bridge.CrashlyticsPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A JS error reaches Crashlytics through the module that CrashlyticsPackage makes: Firebase starts from
 * its settings in res/values, collection is off, so the non-fatal stays in Crashlytics' open session on disk.
 */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsBridgeTest {

    @Test
    fun jsErrorIsRecordedAsNonFatalWithTheLogBeforeIt() {
        val app = RuntimeEnvironment.getApplication()
        // an app started by an earlier test in this sandbox holds that test's files
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val module = CrashlyticsPackage().createNativeModules(ReactApplicationContext(app))
            .single() as CrashlyticsModule
        assertEquals("Crashlytics", module.name)

        val root = app.filesDir.resolve(".crashlytics.v3")
        fun written(text: String) = root.walk().filter { it.isFile }.map { it.readText() }.firstOrNull { text in it }
        fun waitFor(text: String): String? {
            val deadline = System.currentTimeMillis() + 10_000
            var found = written(text)
            while (found == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                found = written(text)
            }
            return found
        }

        module.log("ledger opened")
        // Crashlytics writes the log and the event on separate workers: the log is on disk first, as
        // when JS logs well before its error
        assertTrue("no log under $root", waitFor("ledger opened") != null)
        module.recordException("ledger", JavaOnlyMap.of(
            "message", "total is undefined",
            "stackFrames", JavaOnlyArray.of(JavaOnlyMap.of("source", "render@ledger.js:12"))))

        val event = waitFor("JsException")
        assertTrue("no non-fatal under $root: ${root.walk().toList()}", event != null)
        assertTrue(event, "total is undefined\\nrender@ledger.js:12" in event!!)
        assertTrue(event, "ledger opened" in event)
    }
}
