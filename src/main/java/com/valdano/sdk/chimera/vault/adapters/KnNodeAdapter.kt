package com.valdano.sdk.chimera.vault.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.sdk.chimera.vault.models.KnListNode
import com.valdano.sdk.chimera.vault.models.KnMapNode
import com.valdano.sdk.chimera.vault.models.KnNode
import com.valdano.sdk.chimera.vault.models.KnNodeType
import com.valdano.sdk.chimera.vault.models.KnUnKnownNode
import com.valdano.sdk.chimera.vault.models.KnValue
import java.lang.reflect.Type

/**
 * Adapter for [KnNode] that handles JSON serialization and deserialization of different KnNode subclasses.
 */
class KnNodeAdapter : JsonSerializer<KnNode>, JsonDeserializer<KnNode> {
    
    /**
     * Serializes a KnNode object to JSON based on its actual type.
     * 
     * @param src The KnNode object to serialize
     * @param typeOfSrc The actual type of the object to serialize
     * @param context The JsonSerializationContext for serialization
     * @return JsonElement representation of the object
     */
    override fun serialize(
        src: KnNode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Dispatch follows the type field, not the runtime class of src. Any value KnNodeType.from
        // does not map to MAP, LIST or VALUE, null included, is written as KnUnKnownNode.
        return when (KnNodeType.from(src?.type)) {
            // Each branch passes a concrete subclass rather than KnNode, so Gson resolves the
            // nested call by that class. A null context throws here.
            KnNodeType.MAP -> context!!.serialize(src, KnMapNode::class.java)
            KnNodeType.LIST -> context!!.serialize(src, KnListNode::class.java)
            KnNodeType.VALUE -> context!!.serialize(src, KnValue::class.java)
            else -> context!!.serialize(src, KnUnKnownNode::class.java)
        }
    }
    
    /**
     * Deserializes JSON data to the appropriate KnNode subclass based on the "type" field.
     * 
     * @param json JsonElement to deserialize
     * @param typeOfT The type of the object to deserialize (KnNode)
     * @param context The JsonDeserializationContext for deserialization
     * @return The deserialized KnNode object (one of its subclasses)
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KnNode {
        // A non-object element makes asJsonObject throw. A null json or a missing type field
        // throws JsonParseException below.
        val jsonObject = json?.asJsonObject
        val type = KnNodeType.from(
            jsonObject?.get("type")?.asString
                ?: throw JsonParseException("Field operation was null in MessageOperationAdapter")
        )
        
        // An unrecognised type string still parses, as KnUnKnownNode, instead of failing.
        return when (type) {
            KnNodeType.MAP -> context!!.deserialize(json, KnMapNode::class.java)
            KnNodeType.LIST -> context!!.deserialize(json, KnListNode::class.java)
            KnNodeType.VALUE -> context!!.deserialize(json, KnValue::class.java)
            else -> context!!.deserialize(json, KnUnKnownNode::class.java)
        }
    }
}
