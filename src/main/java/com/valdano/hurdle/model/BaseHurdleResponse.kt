/*
 * Sealed base for a parsed hurdle: each subtype supplies its identity fields and dispatches itself
 * to a visitor. It may also run follow-up work through an orchestrator after execution. The shared
 * fields are copied into one view-input object, so every screen receives the same shape.
 */
package com.valdano.hurdle.model

import com.valdano.hurdle.contracts.IHurdleVisitor
import com.valdano.hurdle.contracts.IPostHurdleExecutionOrchestrator
import java.io.Serializable

sealed class BaseHurdleResponse : Serializable {

    abstract var isNavigatable: Boolean

    // No post-execution work by default; hurdles that need it override this.
    open suspend fun postHurdleExecution(
        instanceResponse: InstanceResponse?,
        orchestrator: IPostHurdleExecutionOrchestrator
    ) {
    }

    abstract val hurdleValidationResponse: HurdleValidationResponse?
    abstract var orchestrator: String
    abstract val key: String
    /**
     * ConsentHurdleResponse, for one, calls its own visitor method with getHurdleInputViewParams,
     * so dispatch needs no type checks.
     */
    abstract fun visit(visitor: IHurdleVisitor)
    abstract val hurdleType: String
    abstract val async: Async?

    @Transient
    open val meta: BaseHurdleMeta? = null

    /**
     * Builds a fresh HurdleViewInputParams at each call, so the values it holds are those of the
     * subtype's overrides and of any later assignments to orchestrator or isNavigatable.
     */
    open fun getHurdleInputViewParams(phoneNumber: String, isReturningUser: Boolean) =
        HurdleViewInputParams().apply {
            this.isReturningUser = isReturningUser
            this.isNavigatable = this@BaseHurdleResponse.isNavigatable
            this.phoneNumber = phoneNumber
            this.key = this@BaseHurdleResponse.key
            this.hurdleType = this@BaseHurdleResponse.hurdleType
            this.orchestrator = this@BaseHurdleResponse.orchestrator
            this.async = this@BaseHurdleResponse.async
            this.meta = this@BaseHurdleResponse.meta
            this.hurdleValidationResponse = this@BaseHurdleResponse.hurdleValidationResponse
        }


}
