/*
 * Gson adapter that picks the concrete KillSwitch class from its mode string and handles only the
 * "PERPETUAL" mode, in both directions. Serializing and deserializing are handed to the context
 * with PerpetualKillSwitch as the target class, so Gson maps the fields.
 */
package com.valdano.crm.core.killswitch

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.core.killswitch.model.KillSwitch
import com.valdano.crm.core.killswitch.model.PerpetualKillSwitch
import com.valdano.crm.core.serialize.gson.SerializationAdapterProvider

import java.lang.reflect.Type

class KillSwitchGsonAdapter : SerializationAdapterProvider<KillSwitch>() {

    override fun serialize(src: KillSwitch?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? =
        when (src?.mode) {
            "PERPETUAL" -> context.serialize(src, PerpetualKillSwitch::class.java)
            else        -> null
        }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext):
            KillSwitch? {
        val jsonObject = json?.asJsonObject
        // Null JSON, or an object with no mode field, falls through to the exception below. A mode
        // other than PERPETUAL returns null instead of an error.
        jsonObject?.get("mode")?.let { modeElement ->
            return when {
                modeElement.asString == "PERPETUAL" -> context.deserialize(
                    json,
                    PerpetualKillSwitch::class.java
                )
                else                                -> null
            }
        }
        throw JsonParseException("Field type was null in KillSwitchGsonAdapter")
    }
}
