/*
 * Builds one Gson that handles KnNode and KnValueNode through their adapters, creating it on the
 * first request and returning that same instance on every later call.
 */
package com.valdano.rn.chimera.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdano.sdk.chimera.vault.adapters.KnNodeAdapter
import com.valdano.sdk.chimera.vault.adapters.KnValueAdapter
import com.valdano.sdk.chimera.vault.models.KnNode
import com.valdano.sdk.chimera.vault.models.KnValueNode

object GsonProvider {

    private var gson: Gson? = null

    private fun provideGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(KnNode::class.java, KnNodeAdapter())
            .registerTypeAdapter(KnValueNode::class.java, KnValueAdapter())
            .create()
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances.
     */
    @Synchronized
    fun getInstance(): Gson {
        if (gson == null) {
            gson = provideGson()
        }

        return gson!!
    }
}
