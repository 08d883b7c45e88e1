package com.daltavia.crm

import android.content.Context
import android.net.ConnectivityManager
import com.daltavia.crm.db.CrmDatabase
import com.valdano.crm.api.AppStateType
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.entity.InterstitialPlacement
import com.valdano.crm.db.model.InterstitialState
import com.valdano.realtime.ServerTime
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app start that MainActivity reports to CRM cleans the CRM database: messages past their
 * expiry, placements past their retry window and kill switches older than 90 days go, the rest stay.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel, CRM core and the CRM database keep the first application they see
@Config(
    application = CrmTestApplication::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics", "com.valdano.crm.core.datasource.db"]
)
class CrmCleanupTest {

    private val crm = CrmPush().start()

    @After
    fun tearDown() = crm.shutdown()

    @Test
    fun theAppStartRemovesExpiredMessagesPlacementsAndOldKillSwitches() {
        val db = CrmDatabase.getInstance(crm.app)
        val now = ServerTime.getCurrentServerTime()
        val day = 86_400_000L
        fun interstitial(id: String, retryTill: Long) = InterstitialPlacement("p-$id", id, InterstitialState.RECEIVED,
            "INTERSTITIAL", "{}", 0L, retryTill, false, "tasks", null, null, null, null, null, 3, 0)
        Executors.newSingleThreadExecutor().submit {
            listOf("old", "new").forEach {
                db.cRMMessageDao.upsert(CRMMessage(it, null, "server", "app", "{}", "c-$it", "{}", null, now - 2 * day, now + day))
            }
            db.cRMMessageDao.upsert(CRMMessage("gone", null, "server", "app", "{}", "c-expired", "{}", null, now - 2 * day, now - 1000))
            db.interstitialPlacementDao.upsertReplacing(interstitial("old", now - 1000))
            db.interstitialPlacementDao.upsertReplacing(interstitial("new", now + day))
            db.cRMKillswitchDao.insertWithReplace(CRMKillswitch("PERPETUAL", now - 100 * day, "c-gone", null, true, null, null, null))
            db.cRMKillswitchDao.insertWithReplace(CRMKillswitch("PERPETUAL", now - day, "c-kept", null, true, null, null, null))
        }.get()

        // the device is offline, so the start leaves the token registration (Play services, which this
        // host lacks) for later
        shadowOf(crm.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // MainActivity reports the start from a background task
        Executors.newSingleThreadExecutor().submit { runBlocking { crm.rnCrm.crmCore.onAppStateChanged(crm.app, AppStateType.APP_STARTED) } }.get()

        crm.waitFor { crm.rows("interstitial_placement", "old") == 0 }
        assertEquals(1, crm.rows("interstitial_placement", "new"))
        crm.waitFor { Executors.newSingleThreadExecutor().submit<Int> { db.cRMKillswitchDao.getKillswitchData()?.size }.get() == 1 }
        assertEquals("c-kept", Executors.newSingleThreadExecutor().submit<String> { db.cRMKillswitchDao.getKillswitchData()!!.single().campaignId }.get())
        assertEquals(0, crm.rows("crm_message", "gone"))
        assertEquals(1, crm.rows("crm_message", "new"))
    }
}
