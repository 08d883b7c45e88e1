/*
 * A single shared instance is created lazily under a coroutine mutex. Its networkConfig field is
 * filled only when initialize(context) runs, so it must not be read before that.
 */
package com.valdano.network.base.pil

import android.content.Context
import com.valdano.network.base.pil.injection.component.ServerTimeOffsetComponent
import com.valdano.network.external.pil.preference.NetworkConfig
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServerTimeOffset {

    /**
     * Through Lazy, the NetworkConfig is created only on the first get().
     */
    @Inject
    lateinit var networkConfig: Lazy<NetworkConfig>

    fun initialize(context: Context) {
        ServerTimeOffsetComponent.init(context.applicationContext)
            .inject(this)
    }

    companion object {

        private var cachedInstance: ServerTimeOffset? = null
        val mutex: Mutex = Mutex()

        /**
         * Control access to singleton instance.
         */
        fun getInstance(): ServerTimeOffset = runBlocking {
            // The fast path returns the cached instance without taking the lock.
            cachedInstance?.let {
                return@runBlocking it
            }
            // The check is repeated under the lock so that two callers racing here create only one
            // instance.
            mutex.withLock {
                cachedInstance?.let {
                    return@runBlocking it
                }
                // The calling thread is blocked by runBlocking until this returns.
                ServerTimeOffset().apply {
                    cachedInstance = this
                }
            }
        }

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context

    }


}
