package com.valdano.rn.deviceinfo.appValidation

import android.provider.Settings
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.rn.deviceinfo.appValidation.AppValidator.AppBlockerType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * MainActivity's AppValidator.validateDevice: NONE with automatic time on and developer options
 * off; AUTOMATIC_TIME_BLOCKER once automatic time is off; DEVELOPER_OPTIONS_BLOCKER with automatic
 * time back on and developer options on (root answers false: Guardian can't be created here).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class AppValidatorTest {

    @Test
    fun validateDeviceGivesTheBlocker() {
        val app = RuntimeEnvironment.getApplication()
        fun set(autoTime: Int, devOptions: Int): AppBlockerType {
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, autoTime)
            Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 1)
            Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, devOptions)
            runBlocking { AppValidator.validateDevice(app).join() }
            return AppValidator.appValidationFlow.value
        }
        assertEquals(
            listOf(AppBlockerType.NONE, AppBlockerType.AUTOMATIC_TIME_BLOCKER, AppBlockerType.DEVELOPER_OPTIONS_BLOCKER),
            listOf(set(1, 0), set(0, 0), set(1, 1))
        )
    }
}
