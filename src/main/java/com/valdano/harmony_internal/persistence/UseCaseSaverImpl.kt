package com.valdano.harmony_internal.persistence

import com.valdano.harmony_core.sdk.contract.UseCaseSaver
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.util.SingletonProvider
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

/**
 * Stores the use cases of a successful config fetch in Harmony's database, one row per use case id holding
 * its JSON (which UseCaseProviderImpl parses back); a failed fetch is handed back as it came.
 */
internal object UseCaseSaverImpl : UseCaseSaver {

    override suspend fun saveUseCase(useCases: HarmonyResponse): HarmonyResponse {
        if (useCases !is SuccessHarmonyResponse) return useCases
        val entities = (useCases.data as List<*>).filterIsInstance<UseCase>().map {
            UseCaseEntity(
                useCaseId = it.useCaseId,
                nameSpace = it.nameSpace,
                enabled = it.enabled,
                triggerType = it.triggerType,
                prewarmResources = it.prewarmResources,
                hasJsSteps = it.hasJsSteps,
                hasAstralSteps = it.hasAstralSteps,
                fullUseCaseDataStr = SingletonProvider.gson.toJson(it)
            )
        }
        val applicationContext = HarmonyContract.getContract().provideApplication().applicationContext
        HarmonyDatabase.getInstance(applicationContext).useCaseDao().insertUseCases(entities)
        return useCases
    }
}
