/*
 * Chooses the concrete model class for template JSON by its templateId, in both directions. Both
 * methods look the id up in TemplateRegistrar through getClassType, then hand the real work back
 * to the Gson context with that class. Ids with no registry entry fall back to
 * UnknownTemplateModel.
 */
package com.valdano.crm.ui.template.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.crm.core.TemplateRegistrar
import com.valdano.crm.core.model.TemplateModel
import com.valdano.crm.core.model.UnknownTemplateModel
import java.lang.reflect.Type

/**
 * Class responsible for serialize and deserialization of the json content in bean classes of template
 */
class TemplateSerializationAdapter : JsonSerializer<TemplateModel>, JsonDeserializer<TemplateModel> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext): TemplateModel? {
        val jsonObject = json?.asJsonObject
        // Null input, or an object without templateId, is rejected here. Input that is not a JSON
        // object fails earlier, in asJsonObject.
        if (jsonObject?.get("templateId") == null) {
            throw JsonParseException("Field templateId was null in TemplateSerializationAdapter")
        }
        val templateId: String = jsonObject.get("templateId").asString
        // For example, an id with no registry entry gives a null class, so the JSON is read as
        // UnknownTemplateModel.
        return if (getClassType(templateId) != null) {
            val type = getClassType(templateId)
            context.deserialize(json, type)
        } else
            context.deserialize(json, UnknownTemplateModel::class.java)
    }

    override fun serialize(src: TemplateModel?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext): JsonElement {
        val templateId = src?.templateId
        // A null source or a null templateId also takes the UnknownTemplateModel branch.
        return if (templateId != null && getClassType(templateId) != null) {
            val type = getClassType(templateId)
            context.serialize(src, type)
        } else {
            context.serialize(src, UnknownTemplateModel::class.java)
        }
    }

    /**
     * Only the first element of the registry pair, the class, is used.
     */
    private fun getClassType(templateId: String): Class<out TemplateModel>? {
        val pair = TemplateRegistrar.getRegistry(templateId)
        return pair?.first

    }

}
