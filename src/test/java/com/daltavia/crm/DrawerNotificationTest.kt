package com.daltavia.crm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.media.MediaPlayer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import com.daltavia.crm.db.CrmDatabase
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * A push with a drawer placement is shown in the tray (big text, or a big picture when it has an
 * image; the default channel, the app's sound, a click and a dismiss action); the click goes through NotificationActionProcessor as the deep-link screen
 * hands it over, the dismiss through its receiver, each marking the placement and reporting;
 * blocking notifications or a channel is reported.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the kernel, CRM core and the CRM database keep the first application they see
@Config(
    application = CrmTestApplication::class,
    shadows = [ShadowFirebaseCrashlytics::class],
    instrumentedPackages = ["com.google.firebase.crashlytics", "com.valdano.rn.crm.drawer"]
)
class DrawerNotificationTest {

    private val crm = CrmPush().start()

    @After
    fun tearDown() = crm.shutdown()

    private val notifications = shadowOf(crm.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The placement's state; read while waiting, off the main thread as the DAOs want. */
    private fun state(messageId: String): String? =
        CrmDatabase.getInstance(crm.app).notificationDrawerPlacementDao.getReadStatus(messageId)

    private fun reported(event: String) = crm.requests.any { it.path!!.endsWith("/bulk") && it.body.clone().readUtf8().contains(event) }

    private val sounds = CopyOnWriteArrayList<MediaPlayer>().also { played ->
        ShadowMediaPlayer.setCreateListener { player, _ -> played += player }
    }

    @Test
    fun aDrawerPlacementIsShownAndItsClickDismissAndSettingsAreReported() {
        crm.deliver(crm.message("d-1", crm.drawer("Visit due", "Meet the store at 4")))

        crm.waitFor { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.getNotification("group-d-1".hashCode())
        assertEquals("Visit due", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Meet the store at 4", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals("Tasks", posted.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        assertEquals("default_channel", posted.channelId)
        assertEquals("General", (crm.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("default_channel").name.toString())
        // the app's sound interceptor plays its own sound for it
        crm.waitFor { sounds.isNotEmpty() }
        crm.waitFor { state("d-1") == "POSTED" }

        val click = shadowOf(posted.contentIntent).savedIntent
        assertEquals("com.daltavia.DeeplinkHandlerActivity", click.component!!.className)
        assertEquals("ACTION_CLICK", click.getStringExtra("action"))
        crm.app.notificationActionProcessor().process(crm.app, click)
        crm.waitFor { state("d-1") == "CLICKED" && reported("NOTIFICATION_CLICK") }

        posted.deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        crm.waitFor { state("d-1") == "DISMISSED" && reported("NOTIFICATION_DISMISS") }

        crm.app.sendBroadcast(Intent(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED)
            .putExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID, "default_channel")
            .putExtra(NotificationManager.EXTRA_BLOCKED_STATE, true))
        crm.app.sendBroadcast(Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED)
            .putExtra(NotificationManager.EXTRA_BLOCKED_STATE, true))
        shadowOf(Looper.getMainLooper()).idle()
        crm.waitFor { reported("NOTIFICATION_CHANNEL_SETTINGS_CHANGED") && reported("NOTIFICATION_SETTINGS_CHANGED") }
        assertTrue(crm.requests.any { it.body.clone().readUtf8().let { body -> body.contains("default_channel") && body.contains("NOTIFICATION_CHANNEL_SETTINGS_CHANGED") } })

        // (in the same test: CRM core keeps the notification manager of the first application in the sandbox)
        aPlacementWithAnImageIsShownAsABigPicture()
    }

    /** A placement with an image is shown as a big picture, loaded from the image host. */
    private fun aPlacementWithAnImageIsShownAsABigPicture() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        val images = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(png.toByteArray()))
                    .setHeader("Content-Type", "image/png")
            }
            start()
        }
        try {
            crm.deliver(crm.message("d-2", crm.drawer("New stock", "See the new items", image = images.url("/stock.png").toString())))

            crm.waitFor { notifications.getNotification("group-d-2".hashCode()) != null }
            val posted = notifications.getNotification("group-d-2".hashCode())
            assertEquals("android.app.Notification\$BigPictureStyle", posted.extras.getString(Notification.EXTRA_TEMPLATE))
            assertEquals("/stock.png", images.takeRequest().path)
        } finally {
            images.shutdown()
        }
    }
}
