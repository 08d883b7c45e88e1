package com.valdano.pv.core.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valdano.pv.core.liveness.constraint.model.PVBaseConstraint
import com.valdano.pv.core.liveness.constraint.model.PVCameraConstraint
import com.valdano.pv.core.liveness.constraint.model.PVRootedDeviceConstraint
import java.lang.reflect.Type

/**
 * Device restrictions of the liveness check; an unknown type reads as null.
 */
open class PVConstraintTypeAdapter : JsonSerializer<PVBaseConstraint>, JsonDeserializer<PVBaseConstraint> {

    override fun serialize(src: PVBaseConstraint, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
        getType(src.type)?.let { context.serialize(src, it) }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PVBaseConstraint? =
        try {
            getType(json.asJsonObject.get("type").asString)?.let { context.deserialize<PVBaseConstraint>(json, it) }
        } catch (e: Exception) {
            null
        }

    private fun getType(type: String?): Type? = when (type) {
        "ROOTED_DEVICE" -> PVRootedDeviceConstraint::class.java
        "CAMERA" -> PVCameraConstraint::class.java
        else -> null
    }
}
