package com.daltavia.mocklocation

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.daltavia.R
import com.valdano.rn.RnBridgeTestApplication
import com.valdano.rn.analytics.AnalyticsBridgeTest
import org.junit.Assert.assertEquals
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
 * At start the app looks for installed user apps that ask for mock locations and queues one
 * analytics event naming them; apps that don't ask are left out. The fake-location dialog can't be
 * dismissed: refresh is its only way on, also once a rotation has recreated it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnBridgeTestApplication::class)
class MockLocationHelperTest {

    private fun install(packageName: String, label: String, vararg permissions: String) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
            }
        })

    @Test
    fun mockLocationAppsAreReported() {
        val app = RuntimeEnvironment.getApplication() as RnBridgeTestApplication
        val contract = AnalyticsBridgeTest.HostContract(app).also { app.analyticsContract = it }
        install("com.fake.gps", "Fake GPS", Manifest.permission.ACCESS_MOCK_LOCATION)
        install("com.shop.notes", "Shop Notes", Manifest.permission.CAMERA)

        MockLocationHelper(app).logMockLocationAppListAsync()

        repeat(500) { if (contract.analyticsDao.getEventCount() == 0) Thread.sleep(10) }
        val event = contract.analyticsDao.getEvents(10).single()
        assertEquals("mockLocationApps", event.eventType)
        val apps = event.eventData.toString()
        assertTrue(apps, "Fake GPS:com.fake.gps," in apps)
        assertTrue(apps, "com.shop.notes" !in apps)
    }

    @Test
    fun fakeLocationDialogOffersOnlyRefresh() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var refreshed = 0
        val dialog = FakeLocationDialog(object : FakeLocationDialog.Listener {
            override fun refreshClicked() {
                refreshed++
            }
        })
        dialog.show(activity.supportFragmentManager, "FakeLocationDialog")
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isCancelable)
        dialog.requireView().findViewById<View>(R.id.btn_refresh)!!.performClick()
        assertEquals(1, refreshed)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun fakeLocationDialogOutlivesARotation() {
        val controller = Robolectric.buildActivity(RefreshingActivity::class.java).setup()
        FakeLocationDialog(controller.get()).show(controller.get().supportFragmentManager, "FakeLocationDialog")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        val dialog = activity.supportFragmentManager.findFragmentByTag("FakeLocationDialog") as FakeLocationDialog
        assertTrue(dialog.dialog!!.isShowing)
        dialog.requireView().findViewById<View>(R.id.btn_refresh)!!.performClick()
        assertEquals(1, activity.refreshed)
    }

    /** A host that takes the refresh itself, as the recreated dialog has no listener of its own. */
    class RefreshingActivity : FragmentActivity(), FakeLocationDialog.Listener {
        var refreshed = 0
        override fun refreshClicked() {
            refreshed++
        }
    }
}
