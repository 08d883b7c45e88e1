package com.valdano.guardian.device

/**
 * The JSON kinds that device.Attribute compares an attribute's value with the type its config
 * names. The code gives no type names; each kind answers its constant's name.
 */
enum class AttributeType(val type: String) {
    OBJECT("OBJECT"),
    ARRAY("ARRAY"),
    BOOLEAN("BOOLEAN"),
    NUMBER("NUMBER"),
    STRING("STRING"),
    UNKNOWN("UNKNOWN")
}
