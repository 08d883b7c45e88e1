package com.daltavia.clearTask

import android.app.Activity
import android.content.Context
import com.daltavia.MainActivity
import com.daltavia.MainApplication
import com.daltavia.ShadowHostApplication
import com.daltavia.clearTask.bridge.TaskModule
import com.daltavia.clearTask.bridge.TaskPackage
import com.facebook.react.bridge.Callback
import com.valdano.appandroid.bullhorn.datasource.memory.BullhornSingletonInAtomicMemoryStorage
import com.valdano.appandroid.bullhorn.datasource.network.model.topic.enums.TopicSyncStatus
import com.facebook.react.bridge.PromiseImpl
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.JsSide
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * JS's Task module on the app (MainApplication and its component, as the start makes them): it reads
 * the signed-in user, logs out (the session cleared, MainActivity started again in place of the
 * React host) and cleans up after a user swap (the kernel's settings wiped but for the user, the
 * notification settings cleared).
 */
@RunWith(RobolectricTestRunner::class)
// the start's sandbox (AppStartTest)
@Config(application = MainApplication::class, shadows = [ShadowHostApplication::class], instrumentedPackages = ["com.mapbox.mapboxsdk.net"])
class TaskModuleTest {

    private val app = RuntimeEnvironment.getApplication()

    private val coreConfig = CoreSingletonModule.getInstance(app).provideCoreConfig()

    private val js = JsSide(app)

    private val task = TaskPackage().createNativeModules(js).single() as TaskModule

    private fun promise(answer: CompletableFuture<Any?>) =
        PromiseImpl(Callback { answer.complete(it[0]) }, Callback { answer.completeExceptionally(AssertionError(it.toList())) })

    @Test
    fun jsGetsTheSignedInUser() {
        coreConfig.setCurrentUser("encrypted-agent-7")
        val user = CompletableFuture<Any?>()
        task.getCurrentUser(promise(user))
        assertEquals("encrypted-agent-7", user.get())
    }

    @Test
    fun logoutClearsTheSessionAndStartsMainActivityAgain() {
        coreConfig.setCurrentUser("encrypted-agent-7")
        coreConfig.setTokenValid(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        js.onHostResume(host)
        BullhornSingletonInAtomicMemoryStorage.topicSyncStatus = TopicSyncStatus.SYNCED

        task.logoutTask("encrypted-agent-7")

        assertFalse(coreConfig.isLoggedIn)
        assertFalse(coreConfig.isTokenValid)
        assertEquals("encrypted-agent-7", coreConfig.forceLogoutUserId)
        assertEquals(MainActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(host.isFinishing)
        // Bullhorn's session is reset in the background (then CRM hears the logout)
        NetworkTestHost.await(NetworkTestHost.async {
            while (BullhornSingletonInAtomicMemoryStorage.topicSyncStatus != TopicSyncStatus.NOT_SYNCED) Thread.sleep(10)
        })
    }

    @Test
    fun aUserSwapClearsTheDataButKeepsTheUser() {
        coreConfig.setCurrentUser("encrypted-agent-7")
        coreConfig.saveForceLogoutUserId("encrypted-agent-3")
        app.getSharedPreferences("NOTIFICATION_PREF", Context.MODE_PRIVATE).edit().putString("muted", "true").commit()

        val done = CompletableFuture<Any?>()
        task.userSwapNativeCleanUp(promise(done))

        assertEquals(true, NetworkTestHost.await(done))
        assertEquals("encrypted-agent-7", coreConfig.getEncryptedCurrentUser())
        assertNull(coreConfig.forceLogoutUserId)
        assertTrue(app.getSharedPreferences("NOTIFICATION_PREF", Context.MODE_PRIVATE).all.isEmpty())
    }
}
