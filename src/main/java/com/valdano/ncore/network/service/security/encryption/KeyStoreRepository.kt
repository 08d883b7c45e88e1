/*
 * Decides whether the stored request encryption key is stale. If it is, the key is refetched on
 * the IO task scope, so the caller is not blocked.
 */
package com.valdano.ncore.network.service.security.encryption

import android.content.Context

import com.valdano.ncore.preference.CoreConfig
import com.valdano.realtime.ServerTime
import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.launch

object KeyStoreRepository {

    /**
     *  Fetches the request encryption public keys on the IO scope when the stored key is stale
     */
    fun getPublicKeyForRequestEncryption(context: Context, coreConfig: CoreConfig) {
        TaskManager.taskIO.launch {
            if(shouldRefreshKey(coreConfig)){
               KeyStoreService.fetchKeystorePublicKeys(context)
            }
        }
    }

    internal fun shouldRefreshKey(appConfig: CoreConfig): Boolean {
        val lastUpdateTime = appConfig.requestEncryptionPublicKeyUpdateTime
        val refreshWindow = appConfig.refreshWindowForRequestEncryption
        val currentServerTimeStamp = ServerTime.getCurrentServerTime()

        // A zero timestamp means no key was ever saved and forces a refresh. Otherwise, with last
        // 1000, now 5000 and window 3000, the difference 4000 exceeds 3000, so it refreshes. A
        // difference exactly equal to the window does not refresh.
        return lastUpdateTime == 0L || ((currentServerTimeStamp - lastUpdateTime) > refreshWindow)
    }
}
