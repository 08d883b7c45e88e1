package com.valdano.crm.contract.model.constraint

import com.google.gson.annotations.SerializedName

/**
 * A constraint that combines its child constraints.
 */
abstract class NonTerminalConstraint(
    type: String?,
    @SerializedName("children") val children: List<ZencastConstraint>?,
    defaultResult: Boolean
) : ZencastConstraint(type, defaultResult)
