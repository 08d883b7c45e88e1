/*
 * Gson adapter that resolves a KillSwitchScope to CampaignKillSwitch or PlacementKillSwitch by its
 * scope string and hands field mapping to the context for the chosen class. Any other scope value
 * serializes to null.
 */
package com.valdano.crm.core.killswitch

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.core.killswitch.model.CampaignKillSwitch
import com.valdano.crm.core.killswitch.model.KillSwitchScope
import com.valdano.crm.core.killswitch.model.PlacementKillSwitch
import com.valdano.crm.core.serialize.gson.SerializationAdapterProvider

import java.lang.reflect.Type

class KillSwitchScopeGsonAdapter : SerializationAdapterProvider<KillSwitchScope>() {

    override fun serialize(src: KillSwitchScope?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement? {
        return when (src?.scope) {
            "CAMPAIGN"  -> context.serialize(src, CampaignKillSwitch::class.java)
            "PLACEMENT" -> context.serialize(src, PlacementKillSwitch::class.java)
            else        -> null
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext):
            KillSwitchScope? {
        // asJsonObject is Gson's accessor, which throws if the element is not a JSON object, for
        // example an array.
        val jsonObject = json?.asJsonObject
        // A null element, or an object without a scope field, reaches the JsonParseException. A
        // scope string other than CAMPAIGN or PLACEMENT returns null, which callers must be able
        // to handle.
        jsonObject?.get("scope")?.let { scopeElement ->
            return when (scopeElement.asString) {
                "CAMPAIGN"  -> context.deserialize(json, CampaignKillSwitch::class.java)
                "PLACEMENT" -> context.deserialize(json, PlacementKillSwitch::class.java)
                else        -> null
            }
        }
        throw JsonParseException("Field type was null in KillSwitchScopeGsonAdapter")
    }
}
