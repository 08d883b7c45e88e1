/*
 * Fills the cache through getOrCreate under keys 7 and 8. The factories supply the Gson from
 * CoreSingletonModule and the DataService instance.
 */
package com.valdano.util

import android.content.Context
import com.valdano.cache.PhonePeCache
import com.valdano.ncore.dagger.module.CoreSingletonModule
import com.valdano.ncore.network.service.DataService

object PreloadPhonePeCache {
    /**
     * preload phonepe's cache
     */
    fun load(context: Context) {
        val cache = PhonePeCache
        cache.getOrCreate(7) {
            CoreSingletonModule.getInstance(context).provideGson()
        }
        cache.getOrCreate(8) {
            DataService.getInstance()
        }

    }

}
