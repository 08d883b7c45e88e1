/*
 * Gson model holding a command name and its response text as nullable strings.
 */
package com.daltavia.sessionUpdate.models.response

import com.google.gson.annotations.SerializedName

data class Context(
    @SerializedName("commandName")
    val commandName: String? = null,
    @SerializedName("response")
    val responseString: String? = null
)
