/*
 * Host-side data source for use cases; getDataForUseCase accepts a null use case and a null step.
 */
package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

interface IHarmonyDataProvider {
    suspend fun stopDataProvider(useCase: UseCase)
    suspend fun startAndSyncDataProvider(useCase: UseCase)
    suspend fun isDataAvailable(useCase: UseCase): Boolean
    suspend fun getDataForUseCase(useCase: UseCase?, step: Step?, inputId: String): Any?
}
