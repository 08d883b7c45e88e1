/*
 * Converts a MessageOperation to JSON text and back with the Gson from GsonModule; null maps to
 * null in both directions.
 */
package com.valdano.bullhorn.api.typeConverter

import com.valdano.bullhorn.api.datasource.network.model.message.operation.MessageOperation
import com.valdano.bullhorn.api.injection.module.GsonModule

internal class MessageOperationConverter {
    private val gson = GsonModule().provideGson()

    fun fromMessageOperation(messageOperation: MessageOperation?): String? {
        return when (messageOperation) {
            null -> null
            else -> {
                gson.toJson(messageOperation)
            }
        }

    }

    fun toMessageOperation(data: String?): MessageOperation? {
        return when (data) {
            null -> null
            else -> {
                // Malformed JSON makes Gson throw JsonSyntaxException rather than return null.
                gson.fromJson(data, MessageOperation::class.java)
            }
        }
    }
}
