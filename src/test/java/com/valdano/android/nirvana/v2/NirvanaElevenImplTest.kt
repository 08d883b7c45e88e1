package com.valdano.android.nirvana.v2

import android.app.Application
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.contracts.IDeviceInfoProvider
import com.valdano.android.nirvana.v2.contracts.ILanguageConfig
import com.valdano.android.nirvana.v2.contracts.INirvanaContract
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.android.nirvana.v2.database.NirvanaElevenImpl
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.android.nirvana.v2.models.NirvanaTenant
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.taskmanager.api.TaskManager
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The encrypted nirvana database's callbacks, as the encryption library calls them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NirvanaElevenImplTest {

    @Test
    fun nativeLoaderEvent_isNotReportedAsDatabaseRecreation() {
        val context = RuntimeEnvironment.getApplication()
        val reported = mutableListOf<AnalyticsEvent>()
        val analytics = object : IAnalyticsManager {
            override fun reportEvent(analyticsEvent: AnalyticsEvent) { reported.add(analyticsEvent) }
        }
        val contract = object : INirvanaContract {
            override val appInstanceUniqueId = "instance-7"
            override fun markDBUpgraded(oldVersion: Int) {}
            override fun shouldUseRelinker() = true
        }
        val resolver = NirvanaDependencyResolver(
            IDeviceInfoProvider { }, analytics, TaskManager, object : ILanguageConfig {},
            NirvanaConfig("samsara", 73, 1, 1), contract
        )
        val factory = NirvanaObjectFactory(context, resolver, "PHONEPE", OrgApiProvider(context), NirvanaTenant("", "", ""))

        NirvanaElevenImpl(context, analytics, factory).sendJNILoaderEvent(hashMapOf("ST1" to "true", "EXP1" to "load failed"))

        assertNotEquals("DB_RECREATED", reported.single().eventName)
    }
}
