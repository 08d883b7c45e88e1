package com.daltavia

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import com.facebook.soloader.SoLoader
import com.daltavia.analytics.AceKeys
import com.daltavia.analytics.KernelAnalyticsContractImpl
import com.daltavia.network.HeadersManager
import com.daltavia.util.DevDataInitializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.MapmyIndia
import com.valdano.analytics.KernelAnalytics
import com.valdano.app.fos.security.Keys
import com.valdano.app.mmi.Mmi
import com.valdano.app.mmi.authorization.MapAuthorization
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.NetworkClientInitializer
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.rn.analytics.core.AnalyticsKeysManager
import com.valdano.rn.crm.RNCrm
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.rn.permissions.RNPermissions
import com.valdano.taskmanager.api.TaskManager
import com.valdano.util.PreloadPhonePeCache

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Hilt injects the lateinit fields below during super.onCreate(), so none of them may be read
 * before that call.
 */
@HiltAndroidApp
class MainApplication: Hilt_MainApplication() {

    @Inject
    lateinit var kernelAnalyticsContractImpl: KernelAnalyticsContractImpl

    @Inject
    lateinit var networkClientInitializer: NetworkClientInitializer

    @Inject
    lateinit var rnCrm: RNCrm

    @Inject
    lateinit var devDataInitializer: DevDataInitializer

    /**
     * Runs in the constructor, before attachBaseContext and onCreate. The native library is loaded
     * first, and the anchor factory is registered before onBeforeApplicationCreate.
     */
    init {
        System.loadLibrary("phonepe-business-native-lib")
        FosApplicationFramework.apply {
            this.registerAnchorFactory()
            onBeforeApplicationCreate()
        }
    }

    override fun onCreate() {
        super.onCreate()
        SoLoader.init(this, false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        val deviceIdGenerator = DeviceIdGenerator.getInstance(this)

        networkClientInitializer.init()
        KernelAnalytics.init(kernelAnalyticsContractImpl)
        PreloadPhonePeCache.load(this)

        // Registers the native analytics key types under the manager's lock
        AnalyticsKeysManager.apply {
            TaskManager.taskIO.launch {
                mutex.withLock {
                    AceKeys.values().forEach {
                        fieldTypeMap[it.keyName()] = it.type
                    }
                    nativeKeyRegistrationDone = true
                }
            }
        }

        RNPermissions.init(this)

        // The device id can arrive after onCreate returns, so early crash reports may carry no
        // user id.
        deviceIdGenerator.getDeviceId(object : DeviceIdGenerator.Callback {
            override fun onDeviceIdGenerated(deviceId: String) {
                FirebaseCrashlytics.getInstance().setUserId(deviceId)
            }
        })

        HeadersManager.getInstance(this).loadGenericHeaders(this)

        // Both steps run as one task, so prewarmCoroutines always follows loadAuth.
        TaskManager.executeTask({
            AuthManager.loadAuth(this@MainApplication)
            TaskManager.prewarmCoroutines()
        })

        rnCrm.init()
        TaskManager.taskHT.launch {
            GuardianHelper.init(this@MainApplication)
        }
        val mapSetUp = Mmi()
        val authorizationConfig = MapAuthorization
            .AuthorizationBuilder(Keys.fosMapRestClient(), Keys.fosMapWebApi())
            .setAtlasClientId(Keys.fosMapClientId())
            .setAtlasClientSecret(Keys.fosMapClientSecret())
            .build()
        mapSetUp.setUpMap(authorizationConfig)
        MapmyIndia.getInstance(this)

        // Runs after network, analytics, auth and map setup have been started.
        FosApplicationFramework.apply {
            val application = this@MainApplication as Application
            val coreConfig =
                CoreSingletonModule.getInstance(application).provideCoreConfig()
            this.onApplicationCreated(application, coreConfig)
        }

        registerActivityLifecycleCallbacks(PhonePeManifest.getPhonePeApplicationState())
        devDataInitializer.init(this)
    }

    /**
     * MultiDex is installed after the base context is attached and before onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
