/*
 * Lists what the host must provide to set up Chimera: device and app info, core config, an
 * optional DAO, tenant data, the core manifest and native keys.
 */
package com.valdano.rn.chimera.contract

import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.rn.chimera.model.ChimeraTenantData
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider
import com.valdano.sdk.chimera.vault.dao.ChimeraDao

import java.util.ArrayList

interface RNChimeraContract {
    val deviceInfo: IDeviceInfoProvider
    val chimeraConfig: ICoreConfig
    /**
     * When null, RNChimera uses the DAO of its own database.
     */
    val chimeraDao: ChimeraDao?
    val appInfo: AppInfoProvider
    val entityData: ChimeraTenantData
    val coreManifest: CoreManifest
    val nativeKeys: ArrayList<String>
}
