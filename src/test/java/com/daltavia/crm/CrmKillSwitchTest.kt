package com.daltavia.crm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.daltavia.crm.db.CrmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A kill switch arrives as a silent sync in a CRM push ("crm_kill_switch"): the campaign is stored
 * as killed, its tray notification is taken down and its drawer and interstitial placements are
 * marked deleted.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel, CRM core and the CRM database keep the first application they see
@Config(
    application = CrmTestApplication::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics", "com.valdano.crm.core.killswitch"]
)
class CrmKillSwitchTest {

    private val crm = CrmPush().start()

    @After
    fun tearDown() = crm.shutdown()

    private val notifications = shadowOf(crm.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun state(table: String, messageId: String): String? =
        CrmDatabase.getInstance(crm.app).openHelper.readableDatabase.query("SELECT state FROM $table WHERE message_id = ?", arrayOf(messageId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    @Test
    fun aKillSwitchPushTakesDownTheCampaignsPlacements() {
        crm.deliver(crm.message("ks-1", listOf(
            crm.drawer("Visit due", "Meet the store at 4"),
            """{"scope":"INTERSTITIAL","category":"tasks","template":{"templateId":"RN_INTERSTITIAL","templateParams":{"value":{"screen":"tasks"}}}}"""
        ).joinToString(",")))
        crm.waitFor { state("notif_drawer_placement", "ks-1") == "POSTED" && crm.rows("interstitial_placement", "ks-1") == 1 }
        val shown = notifications.getNotification("group-ks-1".hashCode())
        assertEquals("Visit due", shown.extras.getString(Notification.EXTRA_TITLE))

        val now = System.currentTimeMillis()
        crm.deliver("""
            {"messageId":"ks-2","groupingKey":"group-ks-2","sentAt":$now,"expiresAt":${now + 86_400_000},"updateGroup":false,
             "properties":{"override":true},
             "data":{"campaignId":"campaign-ks-2","placements":[],"syncSections":[{"type":"crm_kill_switch","params":
               {"createdAt":$now,"killSwitch":{"mode":"PERPETUAL","killSwitchScope":{"scope":"CAMPAIGN","campaignId":"campaign-ks-1"}}}}]}}
        """)

        crm.waitFor { state("notif_drawer_placement", "ks-1") == "DELETED" }
        assertNull(notifications.getNotification("group-ks-1".hashCode()))
        assertEquals("DELETED", state("interstitial_placement", "ks-1"))
        assertEquals(1, CrmDatabase.getInstance(crm.app).openHelper.readableDatabase.query("SELECT COUNT(*) FROM crm_killswitch WHERE campaign_id = 'campaign-ks-1' AND drawer = 1 AND interstitial = 1")
            .use { it.moveToFirst(); it.getInt(0) })
    }
}
