/*
 * Generic serializable key/value pair whose value type must itself be Serializable.
 */
package com.valdano.pv.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SerializedName fixes the Gson JSON field names to key and value, even if the properties are
 * renamed.
 */
class KeyValue<T : Serializable>(@SerializedName("key")
                                 var key: String,
                             @SerializedName("value")
                             var value: T) : Serializable
