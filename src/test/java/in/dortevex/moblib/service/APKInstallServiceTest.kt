package `in`.dortevex.moblib.service

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import `in`.dortevex.moblib.StartActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The package installer reports the install session's status to APKInstallService: a finished
 * install closes the SDK's install screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class APKInstallServiceTest {

    @Test
    fun finishedInstallClosesTheInstallScreen() {
        val screen = Robolectric.buildActivity(StartActivity::class.java, Intent().putExtra("Version", "2.4.0")).setup().get()
        assertFalse(screen.isFinishing)

        val status = Intent(RuntimeEnvironment.getApplication(), APKInstallService::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
        Robolectric.buildService(APKInstallService::class.java, status).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
    }
}
