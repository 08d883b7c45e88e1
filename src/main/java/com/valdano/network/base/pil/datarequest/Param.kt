/*
 * Holds request arguments in one string-keyed map of Any, filled through typed put methods and
 * read back through typed getters that cast the stored value. A required read of an absent key
 * throws IllegalArgumentException, while isOptional = true returns null instead. Reads must use
 * the same type as the write: a value stored with putInt and read with getLongValue fails with
 * ClassCastException, because a boxed Int is not a Long.
 */
package com.valdano.network.base.pil.datarequest

import java.io.Serializable

/**
 * This is to maintain params that needs to be serialized
 */
class Param : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Never holds a null value, because every put either takes a non-null type, rejects null, or
     * skips it, so a present key always maps to a real object.
     */
    private val valueMap = HashMap<String, Any>()

    fun containsKey(key: String): Boolean {
        return valueMap.containsKey(key)
    }

    fun putStringValue(key: String, value: String) {
        putString(key, value)
    }

    /**
     * A null value throws IllegalArgumentException instead of being stored; putOptionalString is
     * the variant that silently skips null.
     */
    fun putString(key: String, value: String?) {
        if (value == null) {
            throw IllegalArgumentException("Key: $key cannot be null")
        }
        valueMap[key] = value
    }

    /**
     * A null value neither stores nor removes anything, so an earlier value under the same key is
     * kept.
     */
    fun putOptionalString(key: String, value: String?) {
        if (value != null) {
            valueMap[key] = value
        }
    }

    fun putStringArray(key: String, value: Array<String>) {
        valueMap[key] = value
    }

    fun putBoolean(key: String, value: Boolean) {
        valueMap[key] = value
    }

    fun putOptionalLong(key: String, value: Long?) {
        if (value != null) {
            valueMap[key] = value
        }
    }

    fun putLong(key: String, value: Long) {
        valueMap[key] = value
    }

    fun putOptionalInt(key: String, value: Int?) {
        if (value != null) {
            valueMap[key] = value
        }
    }

    fun putInt(key: String, value: Int) {
        valueMap[key] = value
    }

    fun putSerializable(key: String, value: Serializable) {
        valueMap[key] = value
    }

    fun putOptionalSerializable(key: String, value: Serializable?) {
        if (value != null) {
            valueMap[key] = value
        }
    }

    fun putDouble(key: String, value: Double) {
        valueMap[key] = value
    }

    /**
     * With isOptional false an absent key throws; with true it returns null. A present key holding
     * a non-String throws ClassCastException from the cast.
     */
    fun getStringValue(key: String, isOptional: Boolean = false): String? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as String?
    }

    /**
     * Gives the same result as getStringValue(key, true); the non-null cast cannot meet null
     * because the map never stores null.
     */
    fun getStringValueIfPresent(key: String): String? {
        return if (!valueMap.containsKey(key)) {
            null
        } else {
            valueMap[key] as String
        }
    }

    fun getIntValue(key: String, isOptional: Boolean = false): Int? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Int?
    }

    fun getDoubleValue(key: String, isOptional: Boolean = false): Double? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Double?
    }

    fun getLongValue(key: String, isOptional: Boolean = false): Long? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Long?
    }

    fun getBooleanValue(key: String, isOptional: Boolean = false): Boolean? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Boolean?
    }

    fun getStringArrayValue(key: String, isOptional: Boolean = false): Array<String>? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Array<String>?
    }

    fun getSerializableValue(key: String, isOptional: Boolean = false): Serializable? {
        if (!valueMap.containsKey(key) && !isOptional) {
            throw IllegalArgumentException("$key is missing")
        }
        return valueMap[key] as Serializable?
    }
}
