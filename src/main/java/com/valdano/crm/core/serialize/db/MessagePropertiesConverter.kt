package com.valdano.crm.core.serialize.db

import com.google.gson.Gson
import com.valdano.crm.contract.model.MessageProperties

/**
 * Converter class to handle conversions between raw db serialized types
 * and mobile types
 */
class MessagePropertiesConverter constructor(private val gson: Gson) {

    /**
     * Null properties are written as a default MessageProperties, so the column holds an object
     * rather than null.
     */
    fun fromProperties(properties: MessageProperties?): String {
        return if (properties == null)
            gson.toJson(MessageProperties())
        else
            gson.toJson(properties)
    }
}
