/*
 * Declares a suspending consent hurdle hook that takes a nullable InstanceResponse.
 */
package com.valdano.hurdle.contracts

import com.valdano.hurdle.model.InstanceResponse

interface IPostHurdleExecutionOrchestrator {

    suspend fun postConsentHurdleExecution(instanceResponse: InstanceResponse?)
}
