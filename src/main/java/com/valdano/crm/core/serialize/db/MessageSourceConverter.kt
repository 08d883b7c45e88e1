package com.valdano.crm.core.serialize.db

import com.google.gson.Gson
import com.valdano.crm.contract.model.MessageSource

/**
 * Converter class to handle conversions between raw db serialized types
 * and mobile types
 */
class MessageSourceConverter constructor(private val gson: Gson) {
    /**
     * A null source is written as a MessageSource built from "Unknown" instead of null.
     */
    fun fromSource(sourceData: MessageSource?): String {
        return if (sourceData == null)
            gson.toJson(MessageSource("Unknown"))
        else
            gson.toJson(sourceData)
    }
}
