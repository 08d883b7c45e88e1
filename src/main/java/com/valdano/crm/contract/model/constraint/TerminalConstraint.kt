package com.valdano.crm.contract.model.constraint

import com.google.gson.annotations.SerializedName

/**
 * A constraint that compares one device value with the payload's value through its operator.
 */
abstract class TerminalConstraint(
    type: String?,
    @SerializedName("operator") val operator: String?,
    defaultResult: Boolean
) : ZencastConstraint(type, defaultResult)
