/*
 * Serializable string-keyed bag holding values of mixed types. Typed put methods write into one
 * private HashMap, and matching get methods read back by casting to the expected type. Required
 * puts reject null, while the optional variants skip null and leave any earlier entry unchanged.
 * Getters throw IllegalArgumentException for an absent key unless called with isOptional set to
 * true, in which case they return null.
 */
package com.valdano.network.base.datarequest

import java.io.Serializable

class Param : Serializable {
    /**
     * Every value type shares this one map, so a value's type is recovered only by the cast in the
     * getter; putInt("n", 1) followed by getLongValue("n") fails with a ClassCastException rather
     * than converting.
     */
    private val valueMap = HashMap<String, Any>()

    fun containsKey(key: String): Boolean {
        return valueMap.containsKey(key)
    }

    /**
     * Thin alias that takes a non-null String and forwards it to putString.
     */
    fun putStringValue(key: String, value: String) {
        putString(key, value)
    }

    fun putString(key: String, value: String?) {
        // A null value throws IllegalArgumentException with the key in the message, so required
        // keys can never hold null.
        requireNotNull(value) { "Key: $key cannot be null" }
        valueMap[key] = (value)
    }

    /**
     * Null does not remove an existing entry, so an earlier value for this key stays in the map.
     */
    fun putOptionalString(key: String, value: String?) {
        if (value != null) {
            valueMap[key] = (value)
        }
    }

    /**
     * Stores the caller's array reference itself, so later edits to that array are visible through
     * getStringArrayValue.
     */
    fun putStringArray(key: String, value: Array<String?>) {
        valueMap[key] = value
    }

    fun putBoolean(key: String, value: Boolean) {
        valueMap[key] = value
    }

    fun putOptionalLong(key: String, value: Long?) {
        if (value != null) {
            valueMap[key] = (value)
        }
    }

    fun putLong(key: String, value: Long) {
        valueMap[key] = (value)
    }

    fun putOptionalInt(key: String, value: Int?) {
        if (value != null) {
            valueMap[key] = (value)
        }
    }

    fun putInt(key: String, value: Int) {
        valueMap[key] = (value)
    }

    fun putSerializable(key: String, value: Serializable) {
        valueMap[key] = (value)
    }

    fun putOptionalSerializable(key: String, value: Serializable?) {
        if (value != null) {
            valueMap[key] = (value)
        }
    }

    fun putDouble(key: String, value: Double) {
        valueMap[key] = (value)
    }

    /**
     * For key "foo": if it is absent and isOptional is false, this throws "foo is missing"; if it
     * is absent and isOptional is true, it returns null; if it is present, the stored value is
     * cast to String.
     */
    fun getStringValue(key: String, isOptional: Boolean = false): String? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as String?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getStringValueIfPresent(key: String): String? {
        // Never throws for an absent key; because put methods never store null, a present key
        // always yields a non-null String unless another type was stored under it.
        return if (!valueMap.containsKey(key)) null else valueMap[key] as String
    }

    fun getIntValue(key: String, isOptional: Boolean = false): Int? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as Int?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getDoubleValue(key: String, isOptional: Boolean = false): Double? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as Double?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getLongValue(key: String, isOptional: Boolean = false): Long? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as Long?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getBooleanValue(key: String, isOptional: Boolean = false): Boolean? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as Boolean?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getStringArrayValue(key: String, isOptional: Boolean = false): Array<String?>? {
        return if (valueMap.containsKey(key) || isOptional) {
            // Unchecked cast, so a non-array value stored under this key only fails when it is
            // cast here.
            valueMap[key] as Array<String?>?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    fun getSerializableValue(key: String, isOptional: Boolean = false): Serializable? {
        return if (valueMap.containsKey(key) || isOptional) {
            valueMap[key] as Serializable?
        } else {
            throw IllegalArgumentException("$key is missing")
        }
    }

    companion object {
        /**
         * serialVersionUIDs
         */
        private const val serialVersionUID = 1L
    }
}
