/*
 * Maps an entity name to its list of permission strings as Gson parses them, with value equality
 * over both fields.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class EntityPermission {
    @SerializedName("entity")
    lateinit var entity: String
        private set
    @SerializedName("permissions")
    lateinit var permissions: List<String>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityPermission) return false

        if (entity != other.entity) return false
        if (permissions != other.permissions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = entity.hashCode()
        result = 31 * result + permissions.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntityPermission(" +
                "entity=$entity, " +
                "permissions=$permissions" +
                ")"
    }
}
