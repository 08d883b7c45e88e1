/*
 * Routes data-provider calls for a use case either to providers registered centrally in Harmony or
 * to the use case's own executionInput.dataProvider. getDataForUseCase builds one value per step
 * input, taken from earlier step results or from a provider. Start, availability and stop first
 * run every central provider matched to the use case. They then call the use case's own provider
 * only when the number of matches differs from the size of dataProvidersList.
 */
package com.valdano.harmony_core.dataprovider

import com.valdano.centraldataprovider.CentralDataProviderTypes
import com.valdano.harmony_core.dataprovider.camera.CameraDataProviderImpl
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.data.model.InputDataProviderType
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase

object HarmonyDataProvider : IHarmonyDataProvider {
    /**
     * Registry of central providers keyed by type; a type that is missing here is dropped by the
     * lookups below.
     */
    private val centralDataProvidersInHarmony: Map<CentralDataProviderTypes, IHarmonyDataProvider> =
        mapOf(CentralDataProviderTypes.CAMERA_DATA_PRODUCER to CameraDataProviderImpl)

    override suspend fun getDataForUseCase(useCase: UseCase?, step: Step?, inputId: String): Any? {
        // With no use case or step, null is returned and no input or provider is touched.
        if (useCase == null || step == null) return null
        val stepInput = step.listOfStepInput
        val list = mutableListOf<Any?>()
        stepInput.forEach {
            when (it.inputDataProviderType) {
                InputDataProviderType.STEP -> {
                    val data = useCase.stepResults[it.inputDataProviderId]
                    // A missing or unsuccessful step result adds null, so list positions stay
                    // aligned with listOfStepInput.
                    if (data is SuccessHarmonyResponse) {
                        list.add(data.data)
                    } else {
                        list.add(null)
                    }
                }

                InputDataProviderType.DATA_PROVIDER -> {
                    // A central provider registered in Harmony takes precedence over the use case's own provider
                    val centralDataProvider = getCentralDataProvidersInHarmony(it.inputDataProviderId)
                    val data = if (centralDataProvider == null) {
                        useCase.executionInput.dataProvider.getDataForUseCase(useCase, step, it.inputDataProviderId)
                    } else {
                        centralDataProvider.getDataForUseCase(useCase, step, it.inputDataProviderId)
                    }
                    list.add(data)
                }
            }
        }

        // One input is unwrapped: a single STEP input whose data is 5 returns 5, while two inputs
        // return [5, null]. No inputs return an empty list.
        return if (list.size == 1) {
            list[0]
        } else {
            list
        }
    }

    override suspend fun startAndSyncDataProvider(useCase: UseCase) {
        // The list serves only as a count of the central providers that were started.
        val hasStartedCentralDataProvider = getCentralDataProvidersInHarmonyForUseCase(useCase).map {
            it.startAndSyncDataProvider(useCase)
            true
        }
        // With dataProvidersList holding the camera id plus one other id, one central provider
        // matches and 1 != 2, so the use case's own provider is also started with the whole use
        // case.
        if ( hasStartedCentralDataProvider.size == useCase.dataProvidersList.size) {
            return
        } else {
            useCase.executionInput.dataProvider.startAndSyncDataProvider(useCase)
        }
    }

    override suspend fun isDataAvailable(useCase: UseCase): Boolean {
        val centralDataProvidersInHarmonyForUseCase = getCentralDataProvidersInHarmonyForUseCase(useCase)
        // Once a provider reports false, later providers are not asked. An empty list folds to
        // true.
        val isDataAvailableFromAllCentralDataProviderInHarmony =  centralDataProvidersInHarmonyForUseCase.fold(true){
            acc,it ->
            if(acc) {
                it.isDataAvailable(useCase)
            } else {
                false
            }
        }

        // When every provider is central, the use case's own provider is never consulted.
        if (useCase.dataProvidersList.size == centralDataProvidersInHarmonyForUseCase.size) {
            return isDataAvailableFromAllCentralDataProviderInHarmony
        } else if (isDataAvailableFromAllCentralDataProviderInHarmony.not()) {
            return false
        } else {
            return useCase.executionInput.dataProvider.isDataAvailable(useCase)
        }

    }

    override suspend fun stopDataProvider(useCase: UseCase) {
        val hasStartedCentralDataProvider = getCentralDataProvidersInHarmonyForUseCase(useCase).map {
            it.stopDataProvider( useCase)
            true
        }

        // Uses the same counting rule as startAndSyncDataProvider.
        if (hasStartedCentralDataProvider.size == useCase.dataProvidersList.size) {
            return
        } else {
            useCase.executionInput.dataProvider.stopDataProvider(useCase)
        }
    }

    private fun getCentralDataProvidersInHarmonyForUseCase(useCase: UseCase): List<IHarmonyDataProvider> {
        val listOfDataProviders = useCase.dataProvidersList
        if (listOfDataProviders.isEmpty()) return emptyList()
        // Matches follow enum declaration order and appear once each, so a duplicate id in
        // dataProvidersList makes the sizes differ.
        return CentralDataProviderTypes.values().filter {
            listOfDataProviders.contains(it.dataProvider)
        }.mapNotNull { centralDataProvidersInHarmony[it] }
    }

    private fun getCentralDataProvidersInHarmony(dataProviderId: String): IHarmonyDataProvider? {
        val registeredEntry =
            CentralDataProviderTypes.values().firstOrNull { it.dataProvider == dataProviderId }
        return registeredEntry?.let {
            centralDataProvidersInHarmony[it]
        }
    }

}
