/*
 * Wires the Chimera SDK and its config API from values that an RNChimeraContract supplies.
 * getConfigApi builds a ChimeraInitializer, gets a ChimeraApi from it and feeds both into a Dagger
 * component. The lateinit fields are set only as side effects: getChimeraApi works only after
 * getConfigApi, and getChimeraDao only after getConfigApi or clearChimeraDao; otherwise Kotlin
 * throws an uninitialized-property exception.
 */
package com.valdano.rn.chimera

import android.content.Context

import com.valdano.rn.chimera.contract.RNChimeraContract
import com.valdano.rn.chimera.gson.GsonProvider
import com.valdano.rn.chimera.network.RNChimeraNetworkProcessor
import com.valdano.rn.chimera.storage.database.RNChimeraDatabase
import com.valdano.sdk.chimera.ChimeraApi
import com.valdano.sdk.chimera.contracts.ChimeraInitializer
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.configmanager.ConfigApi
import com.valdano.sdk.configmanager.dependency.DaggerConfigApiComponent

class RNChimera(
    private val context: Context,
    private val rnChimeraContract: RNChimeraContract,
) {
    private lateinit var chimeraApi: ChimeraApi
    private lateinit var chimeraDao: ChimeraDao

    fun getConfigApi(
    ): ConfigApi {

        val chimeraInitializer = getChimeraInitializer(context)
        chimeraApi = ChimeraApi.getInstance(chimeraInitializer)
        // The DAO and Gson come from the same initializer, so the component shares them with the
        // ChimeraApi.
        return DaggerConfigApiComponent.builder()
            .chimeraDao(chimeraInitializer.chimeraDao)
            .chimeraApi(chimeraApi)
            .context(context)
            .gson(chimeraInitializer.gson)
            .coreManifest(rnChimeraContract.coreManifest)
            .build()
            .configApi()
    }

    private fun getChimeraInitializer(context: Context): ChimeraInitializer {
        // A contract-supplied DAO takes priority; only a null falls back to the local Room
        // database.
        chimeraDao = rnChimeraContract.chimeraDao
            ?: RNChimeraDatabase.getInstance(context).chimeraDao()
        return ChimeraInitializer(
            context,
            rnChimeraContract.chimeraConfig,
            chimeraDao,
            GsonProvider.getInstance(),
            rnChimeraContract.deviceInfo,
            networkRequestMaker = RNChimeraNetworkProcessor(context, rnChimeraContract.entityData),
            appInfoProvider = rnChimeraContract.appInfo
        )
    }

    fun getChimeraApi() = chimeraApi

    fun getChimeraDao() = chimeraDao

    fun clearChimeraDao() {
        val chimeraInitializer = getChimeraInitializer(context)
        // Deletes every key, one at a time, through a newly built initializer, which also
        // reassigns chimeraDao.
        for (key in chimeraInitializer.chimeraDao.getAllKeys()) {
            chimeraInitializer.chimeraDao.deleteKeyFromCache(key)
        }
    }
}
