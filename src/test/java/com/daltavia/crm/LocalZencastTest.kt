package com.daltavia.crm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.gson.JsonParser
import com.valdano.crm.contract.CRMNotificationsConfigModel
import com.valdano.crm.contract.LocalTenant
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.local.model.ZencastError
import com.valdano.crm.contract.model.deferment.NoDeferment
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.realtime.ServerTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * A locally scheduled notification (the task reminder's) goes through the local update API once
 * its tenant is whitelisted by the CRM config, and is shown in the tray; before that it is refused.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel, CRM core and the CRM database keep the first application they see
@Config(
    application = CrmTestApplication::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics", "com.valdano.crm.core.local"]
)
class LocalZencastTest {

    private val crm = CrmPush().start()

    /**
     * The drawer's sleeping window (22:00 to 06:00 by default) reads the time of day in the default
     * time zone: the test's zone puts the server time that the CRM reads at noon, so the reminder
     * goes out at any hour.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun noonOnTheDevice() {
        val day = TimeUnit.DAYS.toMillis(1)
        TimeZone.setDefault(SimpleTimeZone((day / 2 - ServerTime.getCurrentServerTime() % day).toInt(), "noon"))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        crm.shutdown()
    }

    /** The reminder as NotificationScheduledWorker builds it. */
    private val reminder = JsonParser.parseString("""
        {"templateId":"TITLE_MESSAGE_IMAGE","templateParams":{"value":{"title":"Task Reminder","message":"Call the store"}},
         "nav":{"key":"FilteredTaskList","params":{"redirection_data":{"data":[{"key":"sorter","value":"RESCHEDULE"}]}},"callToAction":[]}}
    """).asJsonObject.let { template ->
        LocalNotification("2467899637", "taskReminder", TenantType.BUILD_EXPIRY.type, listOf(
            LocalNotification.Placement.DrawerPlacement(
                JsonTemplateModel("TITLE_MESSAGE_IMAGE", template.getAsJsonObject("templateParams"), null, template),
                Long.MAX_VALUE, NoDeferment(), null, properties = LocalNotification.Placement.DrawerPlacement.Properties(false)
            )
        ), properties = LocalNotification.Properties(false))
    }

    private fun post(notifications: List<LocalNotification> = listOf(reminder), tenant: TenantType = TenantType.BUILD_EXPIRY) = NetworkTestHost.runOffMain {
        runBlocking {
            crm.rnCrm.crmCore.provideLocalZencastApi().provideUpdateApi().postNotification(notifications, tenant)
        }!!
    }

    @Test
    fun aWhitelistedTenantsReminderIsPostedAndShown() {
        val refused = post()
        assertEquals(false, refused.allSuccess)
        assertEquals(ZencastError.UNAUTHORISED_TENANT, refused.failed.single().errorCode)

        NetworkTestHost.runOffMain {
            runBlocking {
                crm.rnCrm.crmCore.onConfigUpdated(CRMNotificationsConfigModel(
                    mutableMapOf("taskReminder" to LocalTenant("BUILD_EXPIRY", listOf("DRAWER"))), true, null, null, null
                ), crm.app)
            }
        }
        val posted = post()
        assertEquals(true, posted.allSuccess)
        assertEquals(listOf("2467899637"), posted.successful)

        val notifications = shadowOf(crm.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        crm.waitFor { notifications.allNotifications.isNotEmpty() }
        assertEquals("Call the store", notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aPlacementWithoutATemplateIsRefusedAsAnInvalidTemplate() {
        // a tenant of its own, so that the other test's reminder stays refused until it whitelists its own
        NetworkTestHost.runOffMain {
            runBlocking {
                crm.rnCrm.crmCore.onConfigUpdated(CRMNotificationsConfigModel(
                    mutableMapOf("reward" to LocalTenant("REWARD", listOf("DRAWER", "INTERSTITIAL"))), true, null, null, null
                ), crm.app)
            }
        }
        // an interstitial placement carries no template
        val withInterstitial = reminder.copy(notificationId = "2467899638", tenantType = TenantType.REWARD.type,
            placements = reminder.placements + LocalNotification.Placement.InterstitialPlacement())

        val refused = post(listOf(withInterstitial), TenantType.REWARD)
        assertEquals(ZencastError.TEMPLATE_INVALID, refused.failed.single().errorCode)
    }
}
