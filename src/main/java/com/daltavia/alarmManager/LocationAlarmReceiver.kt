package com.daltavia.alarmManager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.daltavia.location.tracking.datasource.repository.LocationRepository
import com.daltavia.location.tracking.injection.LocationComponent
import com.valdano.taskmanager.api.TaskManager

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.launch

class LocationAlarmReceiver : BroadcastReceiver() {

    /**
     * These values are static and live only as long as the process. cancelAlarm can only cancel
     * the PendingIntent made by the last setAlarm in this process.
     */
    companion object {
        private lateinit var am: AlarmManager
        private var pi: PendingIntent? = null
        fun setAlarm(context: Context, delay: Long) {
            am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            pi = createPendingIntent(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (am.canScheduleExactAlarms()) {
                    am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + delay, pi!!
                    )
                } else {
                    // Without exact-alarm permission, the settings screen opens and no alarm is
                    // set, so the chain stops. FLAG_ACTIVITY_NEW_TASK is needed because the
                    // context may not be an Activity.
                    Intent().also { intent ->
                        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            } else {
                am.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + delay, pi!!
                )
            }
        }

        private fun createPendingIntent(context: Context): PendingIntent {
            val alarmIntent = Intent(context, LocationAlarmReceiver::class.java)
            // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier intent, so at
            // most one alarm stays pending.
            return PendingIntent.getBroadcast(
                context,
                1868, alarmIntent, PendingIntent.FLAG_IMMUTABLE
                        or PendingIntent.FLAG_CANCEL_CURRENT
            )
        }

        fun cancelAlarm(context: Context) {
            try {
                val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                pi?.let { manager.cancel(it) }
                pi?.cancel()
            } catch (e: Exception) {
            }
        }
    }


    @Inject
    lateinit var locationRepository: LocationRepository

    /**
     * Hours 0-9 and 20-23 are blocked, so tracking runs only from 10:00 to 19:59 in the device's
     * time zone.
     */
    private val blockedHour = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 21, 22, 23)

    override fun onReceive(context: Context, intent: Intent?) {
        LocationComponent.Initializer.init(context).inject(this)
        cancelAlarm(context)

        // Returning here does not reschedule, so the alarm chain ends at the first blocked hour.
        if (checkBlockedHour()) return

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val lockTag = "ace:TxnAlarmReceiver"
        val wakeLock: PowerManager.WakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag)

        TaskManager.taskIO.launch {
            try {
                wakeLock.acquire()
                locationRepository.getLocation()
                // 900000 ms is 15 minutes. If getLocation throws, no next alarm is set, but the
                // wake lock is still released.
                setAlarm(context.applicationContext,900000L)
            } finally {
                wakeLock.release()
            }
        }
    }


    private fun checkBlockedHour(): Boolean {
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        if (currentHour in blockedHour)
            return true
        return false
    }


}
