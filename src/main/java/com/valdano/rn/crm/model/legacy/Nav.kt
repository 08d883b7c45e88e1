/*
 * Serializable navigation target: an optional key with a map of parameters.
 */
package com.valdano.rn.crm.model.legacy

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Nav(val key: String?, val params: Map<String, Any>) : Serializable
