package com.valdano.rn.crm

import androidx.sqlite.db.SimpleSQLiteQuery
import com.daltavia.crm.config.CRMConfigProcessor
import com.daltavia.crm.db.CrmDatabase
import com.valdano.crm.api.UserStateType
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.entity.InAppPlacement
import com.valdano.crm.db.entity.NotificationDrawerPlacement
import com.valdano.realtime.ServerTime
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import com.valdano.rn.analytics.AnalyticsBridgeTest
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The host starts CRM as MainApplication does (RNCrm wrapping CRMCore and bullhorn); a config from
 * the config service reaches CRMCore through CRMConfigProcessor, and a user swap (as the task
 * module reports it) clears the CRM data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = RnBridgeTestApplication::class,
    shadows = [ShadowArguments::class],
    // a sandbox of their own: CRM starts the kernel's anchors and adapters without the network
    // settings that the analytics and chimera bridge tests give it
    instrumentedPackages = ["com.facebook.react.bridge", "com.valdano.rn.crm"]
)
class RNCrmLifecycleTest {

    private val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication

    @Test
    fun configIsStoredAndAUserSwapClearsTheCrmData() {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        val rnCrm = app.startCrm()
        val crmConfig = CRMConfigProvider.getInstance(app).cRMConfig

        val accepted = CRMConfigProcessor().onRawConfigReceived(
            "crmConfig",
            """{"coolOffWindow":{"enabled":true,"valueInMins":45},"dailyGlobalLimit":{"enabled":true,"value":6}}""",
            app, "ALWAYS"
        )
        assertTrue(accepted)
        val end = System.currentTimeMillis() + 10_000
        // the daily limit is the last value the processor writes
        while (runBlocking { crmConfig.getDailyGlobalLimit() } != 6 && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(45, runBlocking { crmConfig.getCoolOffWindowInMins() })
        assertEquals(true, runBlocking { crmConfig.getCoolOffWindowEnabled() })
        assertEquals(6, runBlocking { crmConfig.getDailyGlobalLimit() })

        val db = CrmDatabase.getInstance(app)
        val now = ServerTime.getCurrentServerTime()
        fun counts() = Executors.newSingleThreadExecutor().submit<List<Int>> {
            listOf(db.notificationDrawerViewDao.getDrawerMessagesCount(), db.cRMKillswitchDao.getKillswitchData()?.size ?: 0)
        }.get()
        Executors.newSingleThreadExecutor().submit {
            db.cRMMessageDao.upsert(CRMMessage("sw1", null, "server", "drawer", "{}", "c1", "{}", null, now, now + 60_000L))
            db.notificationDrawerPlacementDao.upsert(
                NotificationDrawerPlacement("sw1", "t", PNState.RECEIVED, null, null, 1, 0, now + 60_000L, false, null)
            )
            db.cRMKillswitchDao.insertWithReplace(CRMKillswitch("APP", now, "c2", null, true, null, null, null))
        }.get()
        assertTrue(counts().all { it > 0 })

        runBlocking { rnCrm.crmCore.onUserStateChanged(app, UserStateType.SWAPPED) }
        assertEquals(listOf(0, 0), counts())
    }

    @Test
    fun aUserSwapAlsoClearsTheMessagesOfInAppPlacements() {
        app.analyticsContract = AnalyticsBridgeTest.HostContract(app)
        val rnCrm = app.startCrm()
        val db = CrmDatabase.getInstance(app)
        val now = ServerTime.getCurrentServerTime()
        fun messages() = Executors.newSingleThreadExecutor().submit<Int> {
            db.cRMMessageDao.executeRawQuery(SimpleSQLiteQuery("SELECT COUNT(*) FROM crm_message WHERE message_id = 'ia1'"))
        }.get()
        Executors.newSingleThreadExecutor().submit {
            db.cRMMessageDao.upsert(CRMMessage("ia1", null, "server", "app", "{}", "c1", "{}", null, now, now + 60_000L))
            db.inappPlacementDao.upsert(
                InAppPlacement("ia1", false, null, "WIDGET", "banner", "{}", "{}", "{}", null, 0L, now + 60_000L, false, null, null, null, "UNREAD")
            )
        }.get()
        assertEquals(1, messages())

        runBlocking { rnCrm.crmCore.onUserStateChanged(app, UserStateType.SWAPPED) }
        assertEquals(0, messages())
    }
}
