/*
 * Singleton holding a private rendezvous string channel; its init and logMessage bodies are empty,
 * so calls have no effect.
 */
package com.valdano.rn.analytics.core.util

import android.content.Context
import kotlinx.coroutines.channels.Channel

object ToastLogger {
    private val eventChannel = Channel<String>()

    suspend fun init(context: Context) {
    }

    fun logMessage(message: String) {
    }
}
