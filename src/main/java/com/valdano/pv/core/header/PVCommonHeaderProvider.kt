/*
 * Supplies the common request header values that the network layer asks for through
 * CommonHeaderContract. Most values come from a header config read once from the network config. A
 * missing config yields empty strings, nulls or fallbacks. The encryption key comes from the data
 * provider instead.
 */
package com.valdano.pv.core.header

import android.text.TextUtils
import com.valdano.network.external.pil.datarequest.CommonHeaderContract
import com.valdano.network.external.pil.preference.NetworkConfig
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.dataProvider.IPVDataProvider
import okhttp3.Request
import java.util.Locale

class PVCommonHeaderProvider(
    private val networkConfiguration: IPVDataProvider?,
    private val networkConfig: PVNetworkConfig
) :
    CommonHeaderContract {

    override fun getNetworkConfig(): NetworkConfig = networkConfig

    /**
     * Read on first use, and the first result is kept for every later call, even if the network
     * config would later return another one.
     */
    private val commonHeaderConfig: PVHeaderConfig? by lazy {
        networkConfig.getCommonHeaderConfig()
    }

    override fun getDeviceGuardCA(): String {
        return commonHeaderConfig?.deviceGuardCA ?: ""
    }

    override fun getDeviceGuardG1(): String {
        return commonHeaderConfig?.deviceGuardG1 ?: ""
    }

    override fun getDeviceId(): String {
        return commonHeaderConfig?.deviceId ?: ""
    }

    override fun getPublicKeyForEncryption(request: Request): String? {
        return networkConfiguration?.getPublicKeyForRequestEncryption()
    }

    override fun getSourceLocale(): String {
        // Without a config, the device's default language code is used, for example "en".
        return commonHeaderConfig?.sourceLocale ?: Locale.getDefault().language
    }

    override fun getUserCurrentLocationId(): String? {
        return commonHeaderConfig?.userCurrentLocationId
    }

    override fun getUserSelectedLocationId(): String? {
        return commonHeaderConfig?.userSelectedLocationId
    }

    override fun hasDeviceId(): Boolean {
        // The config's flag wins when a config exists. With no config, getDeviceId returns "", so
        // the result is false.
        return commonHeaderConfig?.hasDeviceId ?: !TextUtils.isEmpty(getDeviceId())
    }


}
