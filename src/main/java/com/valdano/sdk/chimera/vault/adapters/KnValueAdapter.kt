package com.valdano.sdk.chimera.vault.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.sdk.chimera.vault.models.KnBooleanValueNode
import com.valdano.sdk.chimera.vault.models.KnByteValueNode
import com.valdano.sdk.chimera.vault.models.KnGsonValueNode
import com.valdano.sdk.chimera.vault.models.KnNumberValueNode
import com.valdano.sdk.chimera.vault.models.KnStringValueNode
import com.valdano.sdk.chimera.vault.models.KnUnKnownValueNode
import com.valdano.sdk.chimera.vault.models.KnValueNode
import com.valdano.sdk.chimera.vault.models.KnValueType
import java.lang.reflect.Type

/**
 * Adapter for [KnValueNode] that handles JSON serialization and deserialization of different KnValueNode subclasses.
 */
class KnValueAdapter : JsonSerializer<KnValueNode>, JsonDeserializer<KnValueNode> {
    
    /**
     * Serializes a KnValueNode object to JSON based on its actual type.
     * 
     * @param src The KnValueNode object to serialize
     * @param typeOfSrc The actual type of the object to serialize
     * @param context The JsonSerializationContext for serialization
     * @return JsonElement representation of the object
     */
    override fun serialize(
        src: KnValueNode?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Dispatch follows valueType, not the runtime class of src. A valueType that
        // KnValueType.from maps to none of the five listed kinds, null included, is written as
        // KnUnKnownValueNode.
        val type = KnValueType.from(src?.valueType)
        
        return when(type) {
            // Each branch names a concrete subclass rather than KnValueNode, so Gson resolves the
            // nested call by that class. A null context throws.
            KnValueType.NUMBER -> context!!.serialize(src, KnNumberValueNode::class.java)
            KnValueType.BYTE -> context!!.serialize(src, KnByteValueNode::class.java)
            KnValueType.JSON -> context!!.serialize(src, KnGsonValueNode::class.java)
            KnValueType.STRING -> context!!.serialize(src, KnStringValueNode::class.java)
            KnValueType.BOOLEAN -> context!!.serialize(src, KnBooleanValueNode::class.java)
            else -> context!!.serialize(src, KnUnKnownValueNode::class.java)
        }
    }
    
    /**
     * Deserializes JSON data to the appropriate KnValueNode subclass based on the "valueType" field.
     * 
     * @param json JsonElement to deserialize
     * @param typeOfT The type of the object to deserialize (KnValueNode)
     * @param context The JsonDeserializationContext for deserialization
     * @return The deserialized KnValueNode object (one of its subclasses)
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KnValueNode {
        // valueType must be present. A null json or an absent field throws JsonParseException, and
        // a non-object element makes asJsonObject throw first. An explicit JSON null in the field
        // also fails, since asString on JsonNull throws.
        val type = KnValueType.from(
            json?.asJsonObject
                ?.get("valueType")
                ?.asString
                ?: throw JsonParseException("Field operation was null in KnValue")
        )
        
        // An unrecognised valueType string still parses, as KnUnKnownValueNode, so an unfamiliar
        // kind does not reject the payload.
        return when (type) {
            KnValueType.NUMBER -> context!!.deserialize(json, KnNumberValueNode::class.java)
            KnValueType.BYTE -> context!!.deserialize(json, KnByteValueNode::class.java)
            KnValueType.JSON -> context!!.deserialize(json, KnGsonValueNode::class.java)
            KnValueType.STRING -> context!!.deserialize(json, KnStringValueNode::class.java)
            KnValueType.BOOLEAN -> context!!.deserialize(json, KnBooleanValueNode::class.java)
            else -> context!!.deserialize(json, KnUnKnownValueNode::class.java)
        }
    }
}
