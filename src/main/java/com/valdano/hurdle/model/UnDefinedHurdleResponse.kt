/*
 * Represents a hurdle response of the UNDEFINED type, with every field defaulting to empty, false
 * or null, and sends any visitor to its undefinedHurdle callback.
 */
package com.valdano.hurdle.model

import com.valdano.hurdle.contracts.IHurdleVisitor

/**
 * Holds an UNDEFINED hurdle response.
 */
data class UnDefinedHurdleResponse(override var orchestrator: String = "",
                                   override var isNavigatable: Boolean = false,
                                   override val hurdleType: String = HurdleType.UNDEFINED.name,
                                   override val async: Async? = null,
                                   override val hurdleValidationResponse: HurdleValidationResponse? = null,
                                   override val key: String="") : BaseHurdleResponse() {
    /**
     * The visitor learns the concrete hurdle kind through this call, with no casting by the
     * caller.
     */
    override fun visit(visitor: IHurdleVisitor) {
        visitor.undefinedHurdle()
    }
}
