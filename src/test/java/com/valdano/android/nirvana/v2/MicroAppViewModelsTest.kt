package com.valdano.android.nirvana.v2

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.codepush.di.CodePushModule
import com.valdano.codepush.react.MicroAppConfig
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.viewmodels.MicroAppKillSwitchDialogViewModel
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel_HiltModules_KeyModule_ProvideFactory
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.plugin.framework.ui.BaseActivity
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The micro-app screen's view models as MicroAppFragment reaches them: NirvanaViewModel from the
 * host activity's Hilt view-model factory finds the installed app through the package manager, and the
 * kill-switch view model, shared by the activity's fragments, is handed the package it resolved; an app
 * the install server does not have gives an error screen whose retry asks again.
 */
@RunWith(RobolectricTestRunner::class)
// MicroAppInstallTest's sandbox, where the encrypted database's native key library is loaded; the
// kernel is started through NetworkTestHost, after HurdleEngineTest
@Config(application = KernelTestApplication::class)
class MicroAppViewModelsTest {

    /**
     * The micro-app screen's host as Hilt_ReactMicroAppActivity makes it: Hilt's view-model factory is
     * its default one, knowing NirvanaViewModel by its key module and building it as the app's Hilt
     * component does.
     */
    class HiltHost : BaseActivity(), GeneratedComponentManager<Any> {
        lateinit var nirvanaViewModel: () -> NirvanaViewModel

        private val component = object : GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
            ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltInternalFactoryFactory() = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                mapOf<Class<*>, Boolean>(Class.forName(NirvanaViewModel_HiltModules_KeyModule_ProvideFactory.provide()) to true), this
            )
            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
            override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
            override fun build(): ViewModelComponent = this
            override fun getHiltViewModelMap() = mapOf<Class<*>, Provider<ViewModel>>(NirvanaViewModel::class.java to Provider { nirvanaViewModel() })
            override fun getHiltViewModelAssistedMap() = emptyMap<Class<*>, Any>()
        }

        override fun generatedComponent(): Any = component

        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    private val server = MockWebServer()

    /** Asks the install server had; it knows no app (nor any update). */
    private val installAsks = AtomicInteger()

    private lateinit var nirvana: NirvanaObjectFactory

    private lateinit var microApps: MicroAppObjectFactory

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("secure.keys.secret")
        if (::nirvana.isInitialized) MicroAppInstallTest.removeRelativeCopy(nirvana.config.filesAppsDirectoryAbsolutePath)
    }

    /** The screen's host, with nirvana set up as MicroAppInstallTest sets it up. */
    private fun host(): HiltHost {
        server.dispatcher = NetworkTestHost.signed {
            if (it.requestUrl!!.encodedPath == "/apis/samsara/v1/app/install") installAsks.incrementAndGet()
            MockResponse().setResponseCode(404)
        }
        val host = MicroAppInstallTest.HostContract()
        nirvana = MicroAppInstallTest.nirvanaFactory(server, host)
        val context = RuntimeEnvironment.getApplication()
        microApps = MicroAppObjectFactory(context, { CodePushModule.providePluginObjectFactory() }, CodePushModule.provideDynamicConfig(context), Gson())
        val activity = Robolectric.buildActivity(HiltHost::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        activity.nirvanaViewModel = { NirvanaViewModel(activity.application, nirvana, microApps, host) }
        return activity
    }

    /** The view model MicroAppFragment takes from its activity, prepared and asked for the app's package. */
    private fun askFor(activity: HiltHost, appUniqueId: String, consumer: (ApplicationPackageInfo) -> Unit) =
        ViewModelProvider(activity)[NirvanaViewModel::class.java].apply {
            prepareNirvanaViewModel(Gson().fromJson("""{"appUniqueId":"$appUniqueId"}""", MicroAppConfig::class.java))
            getApplicationPackage { info, _ -> consumer(info) }
        }

    @Test
    fun installedAppReachesTheScreenAndItsKillSwitch() {
        val activity = host()
        // installed as the installer leaves an app: its files, the manifest's checksum and its row
        NetworkTestHost.runOffMain {
            val dir = nirvana.fileUtils.addFilePath(nirvana.config.filesAppsDirectoryAbsolutePath, "c8-app-dir")
            val manifest = File(dir, "manifest.json").apply { parentFile!!.mkdirs() }
            manifest.writeText("""{"appUniqueId":"c8-app","track":0}""")
            File(dir, "config.json").writeText("""[{"type":"IN_APP","data":{"category":"tools","merchantName":"m"}}]""")
            nirvana.nirvanaDatabase.checksumDao().addChecksum(nirvana.murmur3Hash.getChecksumInfo(manifest)!!)
            nirvana.nirvanaDatabase.microAppDao().addMicroApp(MicroApp("c8-app", "c8-app-dir", 1, null, "tools", null, null, 0))
        }
        val resolved = CompletableFuture<ApplicationPackageInfo>()
        val viewModel = askFor(activity, "c8-app") { resolved.complete(it) }
        val info = NetworkTestHost.await(resolved)
        assertEquals("tools", info.appConfig!!.category)
        assertEquals(true, viewModel.startObservingLoaderScreenRenderingRequest().value)
        // the update check it starts finds none
        awaitMain { installAsks.get().takeIf { it == 1 } }

        val killSwitch = ViewModelProvider(activity)[MicroAppKillSwitchDialogViewModel::class.java]
        activity.getPluginManager { killSwitch.callKillSwitch(info, microApps, nirvana, it) }
        assertEquals("c8-app", killSwitch.appUniqueId)
    }

    @Test
    fun appTheServerDoesNotHaveShowsAnErrorWhoseRetryAsksAgain() {
        val activity = host()
        val viewModel = askFor(activity, "c8-unknown") { error("no package for an unknown app") }
        val error = awaitMain { viewModel.startObservingErrorScreenRenderingRequests().value?.takeIf { it.hasErrorOccurred() } }
        assertTrue(error.canErrorFixedOnRetry())
        viewModel.retryButtonClicked(error, activity)
        awaitMain { installAsks.get().takeIf { it == 2 } }
    }

    private fun <T : Any> awaitMain(read: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("nothing came")
    }
}
