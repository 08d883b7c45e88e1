package com.daltavia.codepush

import com.valdano.android.nirvana.v2.MicroAppInstallTest
import com.valdano.android.nirvana.v2.WebMicroAppBridgesTest
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The KYC screen drops nirvana's cached installer pieces from the PHONEPE tenant cache, so the
 * code-push host's object factory builds them afresh; what the list doesn't name stays cached.
 */
@RunWith(RobolectricTestRunner::class)
// the kernel tests' sandbox (the kernel is started through NetworkTestHost, after HurdleEngineTest)
@Config(application = KernelTestApplication::class)
class NirvanaTempUtilTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun installerPiecesAreBuiltAfresh_othersStayCached() {
        // the app start: the kernel, and the Gson that nirvana takes from the global cache
        val context = NetworkTestHost.start(server)
        val host = MicroAppInstallTest.HostContract()
        // the factory as the code-push module provides it (org PHONEPE)
        val nirvana = WebMicroAppBridgesTest.providedNirvana(context, host)
        val packageManager = nirvana.packageManager
        val workflowFacade = nirvana.workflowFacade
        val loggerFactory = nirvana.nirvanaLoggerFactory

        NirvanaTempUtil.clearCachedFromPhonePeCache(context)

        assertNotSame(packageManager, nirvana.packageManager)
        assertNotSame(workflowFacade, nirvana.workflowFacade)
        assertSame(loggerFactory, nirvana.nirvanaLoggerFactory)
    }
}
