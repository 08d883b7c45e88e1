/*
 * Resolves config keys by passing each task straight to the task registrar and returning whatever
 * response it yields.
 */
package com.valdano.sdk.configmanager

import com.valdano.sdk.configmanager.models.ConfigUseCaseResponse

class ConfigApi(val configTaskRegistrar: TaskRegistrar,
                private val repository: ConfigRepository) {

    suspend fun resolveKeyForUseCases(configTask: ConfigTask): ConfigUseCaseResponse? {
        return configTaskRegistrar.registerTask(configTask)
    }

}
