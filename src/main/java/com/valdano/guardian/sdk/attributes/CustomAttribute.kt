package com.valdano.guardian.sdk.attributes

import com.google.gson.JsonElement

/**
 * An attribute the app adds to the guard context under attributeKey.
 */
abstract class CustomAttribute(val attributeKey: String) {
    abstract suspend fun getValue(property: AttributeProperty): JsonElement?
}
