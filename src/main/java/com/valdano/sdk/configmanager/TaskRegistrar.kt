/*
 * Resolves a config task only off the Android main thread, throwing IllegalStateException
 * otherwise. It delegates to ConfigRepository, and a null result there throws
 * NullPointerException.
 */
package com.valdano.sdk.configmanager

import android.os.Looper
import com.valdano.sdk.configmanager.models.ConfigUseCaseResponse

class TaskRegistrar constructor(
    val configRepository: ConfigRepository
) {

    suspend fun registerTask(configTask: ConfigTask): ConfigUseCaseResponse {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException("register task shouldn't be called from main thread")
        }
        return configRepository.resolveKeyFromSources(configTask)!!
    }
}
