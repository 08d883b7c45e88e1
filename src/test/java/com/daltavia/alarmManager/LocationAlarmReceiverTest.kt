package com.daltavia.alarmManager

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.daltavia.location.CurrentLocationInfo
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.ShadowArguments
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * The location ping: when the alarm fires within working hours, the receiver takes a fix, keeps it
 * as the app's current location (with its mock flag), stores it in the core database and sets the
 * next alarm 15 minutes on.
 */
@RunWith(RobolectricTestRunner::class)
// the analytics bridge test's sandbox: the kernel started there (or here) keeps a bridge host's context
@Config(application = RnBridgeTestApplication::class, shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class LocationAlarmReceiverTest {

    private val zone = TimeZone.getDefault()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        server.shutdown()
    }

    @Test
    fun alarmStoresTheFixAndRearms() {
        // The pings run from 10:00 to 19:59 on the device's clock: the device's zone puts it near 14:00.
        var offset = 14 - Instant.now().atZone(ZoneOffset.UTC).hour
        if (offset < -12) offset += 24
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        val app = NetworkTestHost.start(server) as Application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 12.9716
            longitude = 77.5946
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            isMock = true
        })
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        val firedAt = System.currentTimeMillis()
        LocationAlarmReceiver().onReceive(app, Intent(app, LocationAlarmReceiver::class.java))
        var next: ShadowAlarmManager.ScheduledAlarm? = null
        repeat(500) {
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idle()
                next = alarms.peekNextScheduledAlarm()
                Thread.sleep(10)
            }
        }

        assertTrue(next!!.triggerAtMs in firedAt + 900_000L..System.currentTimeMillis() + 900_000L)
        assertEquals(12.9716, CurrentLocationInfo.lat, 0.0)
        assertEquals(true, CurrentLocationInfo.isMock)
        NetworkTestHost.runOffMain {
            CoreSingletonModule.getInstance(app).provideCoreDataBase().openHelper.readableDatabase
                .query("SELECT latitude, longitude FROM location").use { rows ->
                    assertTrue(rows.moveToLast())
                    assertEquals(77.5946, rows.getDouble(1), 0.0)
                }
        }
    }
}
