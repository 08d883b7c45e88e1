/*
 * Builds one NirvanaObjectFactory for the process and then keeps returning it. The first call
 * picks the device id and org name from pvDependencies, based on apiVersion. It passes these,
 * together with the small adapter classes below, into the factory's dependency resolver. Only the
 * first call's arguments take effect, so callers must make sure that call already has complete
 * dependencies.
 */
package com.valdano.pv.core.liveness

import android.content.Context

import com.google.gson.Gson
import com.valdano.android.nirvana.v2.NirvanaDependencyResolver
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.contracts.IDeviceIdListener
import com.valdano.android.nirvana.v2.contracts.IDeviceInfoProvider
import com.valdano.android.nirvana.v2.contracts.ILanguageConfig
import com.valdano.android.nirvana.v2.contracts.INirvanaContract
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.android.nirvana.v2.models.NirvanaTenant
import com.valdano.cache.org.discovery.Org
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.harmony_core.sdk.logging.HarmonyLogger
import com.valdano.pv.core.sdk.PVDependencies
import com.valdano.taskmanager.api.TaskManager

import java.util.Locale
import java.util.UUID

object PVNirvanaObjectFactoryImpl {

    @Volatile
    private lateinit var nirvanaObjectFactory: NirvanaObjectFactory

    fun getNirvanaObjectFactory(
        context: Context,
        pvDependencies: PVDependencies,
        apiVersion: String,
        gson: Gson
    ): NirvanaObjectFactory {

        // Only the first call builds the factory. Later calls ignore context, pvDependencies,
        // apiVersion and gson, even if they differ.
        if (!::nirvanaObjectFactory.isInitialized) {
            val deviceId: String
            val orgName: String
            // "v1" reads both values from harmonyData, and each falls back to an empty string when
            // harmonyData or the field is null. Any other version uses headerConfig. Without
            // headerConfig, both values are empty.
            if (apiVersion == "v1") {
                deviceId = pvDependencies.harmonyData?.deviceId ?: ""
                orgName = pvDependencies.harmonyData?.orgName ?: ""
            } else if (pvDependencies.headerConfig == null) {
                deviceId = ""
                orgName = ""
            } else {
                // With headerConfig present, the org is always Org.PV's name, but deviceId can
                // still be empty if headerConfig has none.
                deviceId = pvDependencies.headerConfig?.deviceId ?: ""
                orgName = Org.PV.name
            }
            this.nirvanaObjectFactory = NirvanaObjectFactory(
                context = context,
                nirvanaDependencyResolver = NirvanaDependencyResolver(
                    DeviceInfoProviderImpl(deviceId),
                    AnalyticsManagerImpl(gson),
                    TaskManager,
                    LanguageConfigImpl(),
                    NirvanaConfig(
                        samsaraConfigName = "phonepe",
                        phonepeReactNativeVersion = 1,
                        phonepeSdkVersion = 1,
                        phonepeTensorFlowVersion = 1
                    ),
                    NirvanaContractImpl()
                ),
                org = orgName,
                orgApiProvider = OrgApiProvider(context),
                nirvanaTenant = NirvanaTenant(
                    localizationTenantName = "",
                    localizationMetaId = "",
                    localizationIdentificationKey = ""
                )
            )
        }
        return nirvanaObjectFactory
    }

    /**
     * Does not forward events anywhere. Each event is turned into JSON with the injected Gson and
     * written to the debug log, tagged with this object's simple class name.
     */
    class AnalyticsManagerImpl(private val gson: Gson) : IAnalyticsManager {
        override fun reportEvent(analyticsEvent: AnalyticsEvent) {
            //  for now its just logging data
            val data = gson.toJson(analyticsEvent)
            HarmonyLogger.getInstance().debug(PVNirvanaObjectFactoryImpl::class.java.simpleName, data.toString())
        }
    }

    /**
     * Answers every request synchronously with the id fixed at construction, which may be an empty
     * string.
     */
    class DeviceInfoProviderImpl(private var deviceId: String) : IDeviceInfoProvider {
        override fun getDeviceId(listener: IDeviceIdListener) {
            listener.onDeviceIdAvailable(deviceId)
        }
    }

    /**
     * Captures the default locale once, when the instance is created, and overrides no
     * ILanguageConfig members here.
     */
    class LanguageConfigImpl : ILanguageConfig {
        private var defaultLanguage: Locale = Locale.getDefault()
    }

    class NirvanaContractImpl : INirvanaContract {
        /**
         * Defined as a getter, so each read returns a new random UUID. Two reads never give the
         * same id.
         */
        override val appInstanceUniqueId: String get() {
            return UUID.randomUUID().toString()
        }

        override fun shouldUseRelinker(): Boolean {
            return false
        }

        /**
         * Does nothing with the reported old version.
         */
        override fun markDBUpgraded(oldVersion: Int) {

        }
    }
}
