/*
 * Converts constraints to and from JSON with Gson, choosing the concrete class from the string
 * type field. Both directions compare that field with the names of the AND, OR, NOT, APP_VERSION
 * and DEVICE_OS entries of ZencastConstraintType. They then hand the work back to the Gson context
 * with the matching class. Any other value maps to UnknownConstraint instead of failing.
 */
package com.valdano.crm.core.datasource.bullhorn.constraint

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.contract.model.constraint.ZencastConstraintType
import com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal.AndConstraint
import com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal.NotConstraint
import com.valdano.crm.core.datasource.bullhorn.constraint.nonterminal.OrConstraint
import com.valdano.crm.core.datasource.bullhorn.constraint.terminal.AppVersionConstraint
import com.valdano.crm.core.datasource.bullhorn.constraint.terminal.DeviceOsConstraint
import com.valdano.crm.core.serialize.gson.SerializationAdapterProvider

import java.lang.reflect.Type

class ZencastConstraintSerializationAdapter :
    SerializationAdapterProvider<ZencastConstraint?>() {
    /**
     * A null src gives a null type, which matches no name, so it is serialized as
     * UnknownConstraint.
     */
    override fun serialize(
        src: ZencastConstraint?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val type = src?.type
        // Each branch names a concrete class so Gson writes that class's own fields rather than
        // treating the value as the base type.
        return if (type == ZencastConstraintType.AND.name) {
            context.serialize(src, AndConstraint::class.java)
        } else if (type == ZencastConstraintType.OR.name) {
            context.serialize(src, OrConstraint::class.java)
        } else if (type == ZencastConstraintType.NOT.name) {
            context.serialize(src, NotConstraint::class.java)
        } else if (type == ZencastConstraintType.APP_VERSION.name) {
            context.serialize(src, AppVersionConstraint::class.java)
        } else if (type == ZencastConstraintType.DEVICE_OS.name) {
            context.serialize(src, DeviceOsConstraint::class.java)
        } else {
            context.serialize(src, UnknownConstraint::class.java)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ZencastConstraint {
        val jsonObject = json?.asJsonObject
        // A null element, or an object without a type key, fails here with JsonParseException
        // before any class is chosen.
        if (jsonObject?.get("type") == null) {
            throw JsonParseException(
                "Field type was null in " + ZencastConstraintSerializationAdapter::class.java.simpleName
            )
        }
        // Example: {"type":"NOT", ...} is read as NotConstraint, while {"type":"and"} matches
        // nothing because the comparison is case-sensitive, so it becomes UnknownConstraint.
        val type = jsonObject["type"].asString
        return if (type == ZencastConstraintType.AND.name) {
            context.deserialize(json, AndConstraint::class.java)
        } else if (type == ZencastConstraintType.OR.name) {
            context.deserialize(json, OrConstraint::class.java)
        } else if (type == ZencastConstraintType.NOT.name) {
            context.deserialize(json, NotConstraint::class.java)
        } else if (type == ZencastConstraintType.APP_VERSION.name) {
            context.deserialize(json, AppVersionConstraint::class.java)
        } else if (type == ZencastConstraintType.DEVICE_OS.name) {
            context.deserialize(json, DeviceOsConstraint::class.java)
        } else {
            context.deserialize(json, UnknownConstraint::class.java)
        }
    }
}
