/*
 * Request body listing use case identifiers. When evaluationContext is omitted, it defaults to
 * version "1.0".
 */
package com.valdano.harmony_internal.sdk.data

import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier

data class MMSRouteSelectRequestBody(
    val usecases : List<UseCaseIdentifier>,
    val evaluationContext : EvaluationContext = EvaluationContext("1.0")
)
