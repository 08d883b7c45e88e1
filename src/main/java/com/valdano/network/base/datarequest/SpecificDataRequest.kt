/*
 * A request whose values all come from the Param bag `args`: the typed getters delegate to it, and
 * an args entry "baseUrl" overrides the configured base URL. Setting the request type also sets
 * whether a token is required. The request always reports itself as valid and as not a HEAD
 * request, and it serializes itself as a whole through SerializableUtil.
 */
package com.valdano.network.base.datarequest

import com.valdano.network.base.NetworkCommonConstant
import com.valdano.network.base.utils.SerializableUtil
import com.valdano.network.external.pil.datarequest.NetworkClientType
import java.io.IOException
import java.io.Serializable

/**
 * As a data class, its generated equals, hashCode and copy use only `args`, not any state held in
 * BaseDataRequest.
 */
data class SpecificDataRequest(val args: Param = Param()) :
    BaseDataRequest() {

    /**
     * Base url from the args if present, otherwise the configured one.
     */
    override val baseUrl: String
        get() = if (args.getStringValueIfPresent("baseUrl") == null) NetworkCommonConstant.Config.getBaseUrl()
        else args.getStringValueIfPresent("baseUrl") as String

    /**
     * The base type is stored first, then isTokenRequired is derived from the same type, so the
     * flag follows the latest type set through this override.
     */
    override fun setRequestType(networkRequestType: NetworkClientType) {
        super.setRequestType(networkRequestType)
        isTokenRequired = NetworkClientType.isTokenRequired(networkRequestType)
    }

    /**
     * Passes isOptional straight to Param; what happens when a key is missing is decided there.
     */
    fun getStringValue(key: String, isOptional: Boolean): String? {
        return args.getStringValue(key, isOptional)
    }

    /**
     * The one-argument getters always treat the key as required by passing isOptional = false.
     */
    fun getStringValue(key: String): String? {
        return getStringValue(key, false)
    }

    /**
     * This is the same lookup that baseUrl uses for its override.
     */
    fun getStringValueIfPresent(key: String): String? {
        return args.getStringValueIfPresent(key)
    }

    fun getIntValue(key: String, isOptional: Boolean): Int? {
        return args.getIntValue(key, isOptional)
    }

    fun getIntValue(key: String): Int? {
        return getIntValue(key, false)
    }

    fun getDoubleValue(key: String, isOptional: Boolean): Double? {
        return args.getDoubleValue(key, isOptional)
    }

    fun getDoubleValue(key: String): Double? {
        return getDoubleValue(key, false)
    }

    fun getLongValue(key: String, isOptional: Boolean): Long? {
        return args.getLongValue(key, isOptional)
    }

    fun getLongValue(key: String): Long? {
        return getLongValue(key, false)
    }

    fun getBooleanValue(key: String, isOptional: Boolean): Boolean? {
        return args.getBooleanValue(key, isOptional)
    }

    fun getBooleanValue(key: String): Boolean? {
        return getBooleanValue(key, false)
    }

    fun getStringArrayValue(key: String, isOptional: Boolean): Array<String?>? {
        return args.getStringArrayValue(key, isOptional)
    }

    fun getStringArrayValue(key: String): Array<String?>? {
        return getStringArrayValue(key, false)
    }

    fun getSerializableValue(key: String, isOptional: Boolean): Serializable? {
        return args.getSerializableValue(key, isOptional)
    }

    fun getSerializableValue(key: String): Serializable? {
        return getSerializableValue(key, false)
    }

    /**
     * Serializes this object, including `args`, and can throw IOException.
     */
    @Throws(IOException::class)
    override fun serialize(): String {
        return SerializableUtil.serializeObject(this)
    }

    override val isHeadRequest: Boolean
        get() = false

    override val isValidRequest: Boolean
        get() = true

    companion object {
        /**
         * Serialization version stamp for this class; changing it can make earlier serialized
         * requests unreadable.
         */
        private const val serialVersionUID = 2L
    }
}
