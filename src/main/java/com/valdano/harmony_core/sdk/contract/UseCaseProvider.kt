package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.UseCase

/**
 * Interface representing the responsibility of providing use cases.
 * This includes both explicit and implicit and fetching use cases.
 */
interface UseCaseProvider {

    /**
     * Retrieves a list of use cases that allow JavaScript pre-warming.
     * @return A list of UseCase objects.
     */
    fun fetchExplicitUseCasesWithJsPreWarming(): List<UseCase>

    /**
     * Retrieves a list of implicit use cases based on the provided trigger source.
     * @param triggerSrc The TriggerSrc object.
     * @return A list of implicit use cases.
     */
    fun fetchImplicitUseCases(triggerSrc: TriggerSrc): List<String>

    /**
     * Fetches the use case for the given use case ID.
     *
     * @param useCaseId The ID of the use case to fetch.
     * @return The UseCase object if found, otherwise null.
     */
    fun fetchUseCase(useCaseId: String): UseCase?
}
