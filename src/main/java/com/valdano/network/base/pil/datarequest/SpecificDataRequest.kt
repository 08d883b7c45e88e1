/*
 * Carries its arguments in a Param and exposes typed getters that delegate to it. The base URL
 * comes from NetworkCommonConstantConfig, and the request is always reported valid and never a
 * HEAD request. Setting the request type also sets the token requirement from NetworkClientType,
 * so a token flag set earlier is replaced.
 */
package com.valdano.network.base.pil.datarequest

import com.valdano.network.base.pil.NetworkCommonConstantConfig
import com.valdano.network.base.pil.utils.SerializableUtil
import com.valdano.network.external.pil.datarequest.NetworkClientType
import java.io.Serializable

/*
    This is to prepare my specific data request for network call. One must not update serialization id  of this data class
    ever as it can lead to crash for previously serialized requested
 */
data class SpecificDataRequest(val args: Param) : BaseDataRequest() {
    companion object {
        private const val serialVersionUID = 2L
    }

    /**
     * Starts with an empty Param, so every required getter throws until values are put into args.
     * As a data class, equals and hashCode use only args, and Param keeps identity equality, so
     * two requests compare equal only when they share one Param instance.
     */
    constructor() : this(Param())

    override fun getBaseUrl(): String {
        return NetworkCommonConstantConfig.getBaseUrl()
    }

    override fun isHeadRequest() = false

    override fun isValidRequest() = true

    override fun setRequestType(networkRequestType: NetworkClientType) {
        super.setRequestType(networkRequestType)
        // Runs after the base setter and overwrites any earlier setTokenRequired call with the
        // value derived from the type.
        setTokenRequired(NetworkClientType.isTokenRequired(networkRequestType))
    }

    @JvmOverloads
    fun getStringValue(key: String, isOptional: Boolean = false): String? {
        return args.getStringValue(key, isOptional)
    }

    fun getStringValueIfPresent(key: String): String? {
        return args.getStringValueIfPresent(key)
    }

    @JvmOverloads
    fun getIntValue(key: String, isOptional: Boolean = false): Int? {
        return args.getIntValue(key, isOptional)
    }

    @JvmOverloads
    fun getDoubleValue(key: String, isOptional: Boolean = false): Double? {
        return args.getDoubleValue(key, isOptional)
    }

    @JvmOverloads
    fun getLongValue(key: String, isOptional: Boolean = false): Long? {
        return args.getLongValue(key, isOptional)
    }

    @JvmOverloads
    fun getBooleanValue(key: String, isOptional: Boolean = false): Boolean? {
        return args.getBooleanValue(key, isOptional)
    }

    @JvmOverloads
    fun getStringArrayValue(key: String, isOptional: Boolean = false): Array<String>? {
        return args.getStringArrayValue(key, isOptional)
    }

    @JvmOverloads
    fun getSerializableValue(key: String, isOptional: Boolean = false): Serializable? {
        return args.getSerializableValue(key, isOptional)
    }

    /**
     * Serializes this object together with args, so every value put into the Param must itself be
     * serializable for this call to succeed.
     */
    override fun serialize(): String {
        return SerializableUtil.serializeObject(this)
    }
}
