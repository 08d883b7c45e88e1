/*
 * Implements UseCaseProvider by reading the local Room table. Each call gets the DAO through
 * HarmonyDatabase.getInstance, so the first call builds the database and later calls reuse it. A
 * row becomes a UseCase when its use_case_json column is parsed with the shared Gson and init() is
 * called on the result.
 */
package com.valdano.harmony_internal.persistence

import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.contract.UseCaseProvider
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.util.SingletonProvider
import com.valdano.harmony_internal.sdk.contract.HarmonyContract

internal object UseCaseProviderImpl : UseCaseProvider {

    override fun fetchUseCase(useCaseId: String): UseCase? {
        val useCaseEntity =  getDao().getUseCase(useCaseId)
        return convertUseCaseEntityToUseCase(useCaseEntity)
    }

    override fun fetchImplicitUseCases(triggerSrc: TriggerSrc) = getDao().getAllImplicitUseCases()

    override fun fetchExplicitUseCasesWithJsPreWarming() = getDao().fetchExplicitUseCasesWithJsPreWarming().map { convertUseCaseEntityToUseCase(it) }.filterNotNull()

    private fun getDao(): UseCaseDao {
        val applicationContext = HarmonyContract.getContract().provideApplication().applicationContext
        return HarmonyDatabase.getInstance(applicationContext).useCaseDao()
    }

    /**
     * A null entity, meaning no enabled row has that id, gives null without calling Gson.
     */
    private fun convertUseCaseEntityToUseCase(useCaseEntity: UseCaseEntity?): UseCase? {
        if(useCaseEntity == null) return null
        val useCaseDataStr = useCaseEntity.fullUseCaseDataStr
        return SingletonProvider.gson.fromJson(useCaseDataStr, UseCase::class.java).apply {
            init()
        }
    }
}
