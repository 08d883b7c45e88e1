package com.valdano.crm.core.serialize.db

import com.google.gson.Gson
import com.valdano.crm.contract.model.MessageDestination
import com.valdano.crm.contract.model.UnknownDestination

/**
 * Converter class to handle conversions between raw db serialized types
 * and mobile types
 */
class MessageDestinationConverter constructor(private val gson: Gson) {
    /**
     * A null destination is stored as a serialized UnknownDestination instead of a JSON null.
     */
    fun fromDestination(destination: MessageDestination?): String {
        return if (destination == null)
            gson.toJson(UnknownDestination())
        else
            gson.toJson(destination)
    }
}
