package com.valdano.ncore.network

import android.app.Application
import android.provider.Settings
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.valdano.hurdle.HurdleCore
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract
import com.valdano.hurdle.contracts.IHurdleCoreCommunicator
import com.valdano.hurdle.contracts.IHurdleUiCommunicator
import com.valdano.hurdle.model.BaseHurdleInfo
import com.valdano.hurdle.model.BaseHurdleResponse
import com.valdano.hurdle.model.GenericHurdleErrorResponse
import com.valdano.hurdle.model.InstanceResponse
import com.valdano.ncore.injection.KernelEntryPoint
import com.valdano.ncore.network.service.NetworkRequestProcessor
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The host for the network tests: a plain application that hands the kernel its entry point the
 * way the app's Hilt component does, with a hurdle UI that shows nothing.
 */
class KernelTestApplication : Application(), GeneratedComponentManager<Any> {

    private val component = object : GeneratedComponent, KernelEntryPoint {
        private val hurdleCore by lazy {
            HurdleCore(this@KernelTestApplication, NoHurdleUi, NoHurdleAnalytics, NetworkRequestProcessor(this@KernelTestApplication))
        }

        override fun provideHurdleCore(): HurdleCore = hurdleCore
    }

    override fun onCreate() {
        super.onCreate()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e31")
        // Crashlytics is reached on many error paths; it needs a Firebase app, which here points
        // at nothing real.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setProjectId("kernel-tests")
                    .setApiKey("kernel-tests")
                    .build()
            )
        }
    }

    override fun generatedComponent(): Any = component

    private object NoHurdleUi : IHurdleUiCommunicator {
        override fun listOfHurdlesSupported(): List<String> = emptyList()

        override fun onInvalidHurdleThrown(): Boolean = false

        override fun showHurdle(
            hurdleResponse: BaseHurdleResponse,
            instanceId: String,
            hurdleCoreCommunicator: IHurdleCoreCommunicator
        ): Boolean = false

        override suspend fun postHurdleExecution(
            hurdleResponseInfoPairs: List<Pair<BaseHurdleResponse, BaseHurdleInfo>>,
            successResponse: InstanceResponse?,
            errorResponse: GenericHurdleErrorResponse?,
            isSuccess: Boolean
        ) {
        }
    }

    private object NoHurdleAnalytics : IHurdleAnalyticsContract {
        override fun logEvent(category: String, event: String, dimens: HashMap<String, Any>, isSampled: Boolean) {
        }
    }
}
