package com.valdano.crm.contract.model.deferment

import com.google.gson.annotations.SerializedName

/**
 * When a placement is to be shown; the "type" string picks the subclass.
 */
abstract class Deferment(
    @SerializedName("type")
    val type: String
)
