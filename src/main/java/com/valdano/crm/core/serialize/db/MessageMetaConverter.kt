package com.valdano.crm.core.serialize.db

import com.google.gson.Gson
import com.valdano.crm.contract.model.MessageMeta

/**
 * Converter class to handle conversions between raw db serialized types
 * and mobile types
 */
class MessageMetaConverter constructor(private val gson: Gson) {

    /**
     * A null meta is written as a default MessageMeta instead of a JSON null.
     */
    fun fromMetaData(meta: MessageMeta?): String {
        return if (meta == null)
            gson.toJson(MessageMeta())
        else
            gson.toJson(meta)
    }
}
