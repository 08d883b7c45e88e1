/*
 * Serializable request body whose only JSON field lists instance ids.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InvalidateHurdleRequest(@SerializedName("instanceIdList") val instanceIdList: List<String>): Serializable
