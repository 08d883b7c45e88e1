package com.daltavia.crm

import android.app.NotificationManager
import android.content.Context
import com.daltavia.crm.db.CrmDatabase
import com.google.gson.JsonParser
import com.valdano.crm.contract.model.MessageData
import com.valdano.crm.contract.model.MessageProperties
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.contract.model.transformer.ZencastModelTransformer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A CRM push delivered to the messaging service is stored as its message and one placement for
 * each scope the app has a template for; a new messaging token is registered with the backend.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel, CRM core and the CRM database keep the first application they see
@Config(
    application = CrmTestApplication::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics", "com.valdano.crm.core.datasource.fcm"]
)
class PushPlacementsTest {

    private val crm = CrmPush().start()

    @After
    fun tearDown() = crm.shutdown()

    @Test
    fun aPushBecomesPlacementsAndANewTokenIsRegistered() {
        crm.deliver(crm.message("push-1", listOf(
            crm.drawer("Visit due", "Meet the store at 4"),
            """{"scope":"INBOX","template":{"templateId":"ICON_TITLE_SUBTITLE","templateParams":{"value":{"title":"Visit due"}}}}""",
            """{"scope":"INTERSTITIAL","category":"tasks","template":{"templateId":"RN_INTERSTITIAL","templateParams":{"value":{"screen":"tasks"}}}}""",
            """{"scope":"WIDGET","tags":["home"],"template":{"templateId":"RN_INAPP_WIDGET","templateParams":{"value":{"title":"Visit due"}}}}""",
            """{"scope":"DROP","template":{"templateId":"DROP_BANNER","templateParams":{"value":{}}}}"""
        ).joinToString(",")))

        crm.waitFor { crm.rows("inapp_placement", "push-1") == 1 }
        assertEquals(1, crm.rows("crm_message", "push-1"))
        assertEquals(1, crm.rows("notif_drawer_placement", "push-1"))
        assertEquals(1, crm.rows("notif_inbox_placement", "push-1"))
        assertEquals(1, crm.rows("interstitial_placement", "push-1"))
        // the app gives no template type for drops (CRMPlacementToTemplateContractImpl), so none is kept
        assertEquals(0, crm.rows("drop_placement", "push-1"))

        crm.service().onNewToken("fcm-token-9")

        crm.waitFor { crm.requests.any { it.path!!.contains("/device/register/") } }
        val register = crm.requests.first { it.path!!.contains("/device/register/") }
        assertEquals("/apis/zencast/v1/device/register/appType/FOS_APP", register.requestUrl!!.encodedPath)
        assertEquals("fcm-token-9", JsonParser.parseString(register.body.readUtf8()).asJsonObject["cloudMessagingId"].asString)
    }

    private fun drawerState(messageId: String): String? =
        CrmDatabase.getInstance(crm.app).openHelper.readableDatabase.query("SELECT state FROM notif_drawer_placement WHERE message_id = ?", arrayOf(messageId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    @Test
    fun anUpdateWithoutTheDrawerPlacementTakesTheNotificationDown() {
        val notifications = shadowOf(crm.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val sentAt = System.currentTimeMillis()
        crm.deliver(crm.message("push-2", crm.drawer("Visit due", "Meet the store at 4"), sentAt))
        crm.waitFor { drawerState("push-2") == "POSTED" }
        assertNotNull(notifications.getNotification("group-push-2".hashCode()))

        // the same message, sent later, now without its drawer placement
        crm.deliver(crm.message("push-2",
            """{"scope":"INBOX","template":{"templateId":"ICON_TITLE_SUBTITLE","templateParams":{"value":{"title":"Visit due"}}}}""",
            sentAt + 1_000))

        crm.waitFor { drawerState("push-2") == "DELETED" }
        assertNull(notifications.getNotification("group-push-2".hashCode()))
    }

    @Test
    fun aGroupUpdateBringsItsTemplateToTheWidgetsOfTheGroup() {
        val now = System.currentTimeMillis()
        fun widget(id: String, title: String, updateGroup: Boolean) = """
            {"messageId":"$id","groupingKey":"group-widgets","sentAt":$now,"expiresAt":${now + 86_400_000},"updateGroup":$updateGroup,
             "properties":{"override":true},
             "data":{"campaignId":"campaign-$id","communicationIntent":"TRANSACTIONAL","placements":[
               {"scope":"WIDGET","tags":["home"],"template":{"templateId":"RN_INAPP_WIDGET","templateParams":{"value":{"title":"$title"}}}}]}}
        """
        fun templateParams(messageId: String): String? =
            CrmDatabase.getInstance(crm.app).openHelper.readableDatabase.query("SELECT templateParams FROM inapp_placement WHERE message_id = ?", arrayOf(messageId))
                .use { if (it.moveToFirst()) it.getString(0) else null }

        crm.deliver(widget("widget-1", "Visit due", false))
        crm.waitFor { templateParams("widget-1") != null }
        crm.deliver(widget("widget-2", "Visit done", true))

        crm.waitFor { templateParams("widget-1")!!.contains("Visit done") }
    }

    @Test
    fun aMessageFilteredToOneScopeKeepsItsMessageConstraint() {
        val constraint = object : ZencastConstraint("APP_VERSION", true) {
            override fun evaluateConstraint(context: Context) = false
        }
        val message = ZencastMessage("push-3", "group-push-3", messageData = MessageData(listOf(), messageConstraint = constraint),
            messageProperties = MessageProperties(), sentAt = 0, expiresAt = 0, updateGroup = false)

        assertSame(constraint, ZencastModelTransformer.filterScopedPlacements(PlacementScope.DRAWER, message).messageData.messageConstraint)
    }
}
