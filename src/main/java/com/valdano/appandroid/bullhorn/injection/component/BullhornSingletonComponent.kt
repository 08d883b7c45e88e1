/*
 * Keeps one process-wide Dagger component built from BullhornSingletonModule, which is used to
 * fill a TopicRepository's injected members. The first call to init or getInstance creates it
 * under a coroutine Mutex and stores it in a volatile field. Later calls return the stored
 * component and ignore their Context.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule
import com.valdano.appandroid.bullhorn.repository.TopicRepository

import dagger.Component

import javax.inject.Singleton

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Component(modules = [BullhornSingletonModule::class])
@Singleton
interface BullhornSingletonComponent {
    companion object {
        /**
         * The field is volatile so that a component one thread publishes is seen by others on the
         * unlocked fast path.
         */
        @Volatile
        var bullhornSingletonComponent: BullhornSingletonComponent? = null
        private val mutex = Mutex()
        fun init(context: Context): BullhornSingletonComponent {
            return getInstance(context)
        }

        // Double-checked creation: the lock is only taken while no instance exists yet
        fun getInstance(context: Context): BullhornSingletonComponent = runBlocking {
            bullhornSingletonComponent?.let {
                return@runBlocking it
            }
            mutex.withLock {
                // Checked again under the lock because another caller may have built the component
                // while this one waited.
                if (bullhornSingletonComponent == null) {
                    bullhornSingletonComponent =
                        getBullhornSingletonComponent(context)
                }
                return@runBlocking bullhornSingletonComponent!!
            }
        }

        private fun getBullhornSingletonComponent(context: Context): BullhornSingletonComponent {
            return DaggerBullhornSingletonComponent.builder()
                .bullhornSingletonModule(BullhornSingletonModule(context))
                .build()
        }
    }

    fun inject(topicRepository: TopicRepository)
}
