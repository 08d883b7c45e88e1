/*
 * Reads and writes JsonTemplateModel with Gson, keeping the whole source object so that writing
 * the model back returns that stored object.
 */
package com.valdano.crm.core.serialize.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.contract.model.template.JsonTemplateModel
import java.lang.reflect.Type

class CRMTemplateSerializationAdapter : SerializationAdapterProvider<JsonTemplateModel>() {

    override fun deserialize(
        element: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): JsonTemplateModel? {
        val jsonObject = element?.asJsonObject
        // A missing templateId goes to the run branch and throws; templateParams is read with no
        // null check and must be an object, while an absent templateGroupParams becomes null.
        jsonObject?.get("templateId")?.let {
            val templateId = it.asString
            val template = jsonObject.get("templateParams").asJsonObject
            val templateGroupParams = jsonObject.get("templateGroupParams")
                ?.asJsonObject
            return JsonTemplateModel(
                templateId = templateId,
                templateParams = template,
                templateGroupParams = templateGroupParams,
                template = jsonObject
            )
        } ?: run {
            throw JsonParseException("Field templateId was null in CRMTemplateAdapter")
        }
    }

    override fun serialize(
        model: JsonTemplateModel?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement? {
        // Output comes only from template, not from the separate templateId or templateParams
        // fields.
        return model?.template
    }
}
