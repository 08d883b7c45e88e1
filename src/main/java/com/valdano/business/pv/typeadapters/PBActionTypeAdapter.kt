package com.valdano.business.pv.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.business.pv.action.sendSms.SendSmsAction
import com.valdano.pv.core.typeadapters.PVActionTypeAdapter
import java.lang.reflect.Type

/**
 * The host's actions (SEND_SMS); every other type goes to the PV adapter.
 */
open class PBActionTypeAdapter : PVActionTypeAdapter() {
    override fun serialize(
        src: BaseSectionAction,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        val type = getType(src.type)
        if (type != null) {
            return context.serialize(src, type)
        }
        return super.serialize(src, typeOfSrc, context)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseSectionAction? =
        try {
            val type = getType(json.asJsonObject["type"].asString)
            if (type != null) {
                context.deserialize(json, type)
            } else {
                super.deserialize(json, typeOfT, context)
            }
        } catch (ex: Exception) {
            null
        }

    private fun getType(type: String?): Type? {
        return when (type) {
            "SEND_SMS" -> SendSmsAction::class.java
            else -> null
        }
    }
}
