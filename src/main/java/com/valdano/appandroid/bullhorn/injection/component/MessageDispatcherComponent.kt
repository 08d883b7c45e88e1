/*
 * A Dagger component that builds a MessageDispatcherModule from a Context and uses it to fill a
 * MessageDispatcher's injected members. Initializer.init returns a new component on every call.
 */
package com.valdano.appandroid.bullhorn.injection.component

import android.content.Context

import com.valdano.appandroid.bullhorn.injection.module.MessageDispatcherModule
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.MessageDispatcher

import dagger.Component

@Component(modules = [MessageDispatcherModule::class])
interface MessageDispatcherComponent {
    /**
     * This must run before the dispatcher uses its injected fields.
     */
    fun inject(messageDispatcher: MessageDispatcher)
    class Initializer {
        companion object {
            fun init(context: Context): MessageDispatcherComponent {
                return DaggerMessageDispatcherComponent.builder()
                    .messageDispatcherModule(MessageDispatcherModule(context))
                    .build()
            }
        }
    }
}
