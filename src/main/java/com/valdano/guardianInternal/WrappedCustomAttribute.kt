/*
 * Adapts an SDK CustomAttribute to the device Attribute type. It reuses the attribute's key and
 * wraps each visitor in an AttributeProperty before delegating getValue.
 */
package com.valdano.guardianInternal

import com.google.gson.JsonElement
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.sdk.attributes.AttributeProperty
import com.valdano.guardian.sdk.attributes.CustomAttribute

class WrappedCustomAttribute(private val customAttribute: CustomAttribute) : Attribute(customAttribute.attributeKey) {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        return customAttribute.getValue( AttributeProperty(visitor))
    }
}
