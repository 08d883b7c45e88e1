/*
 * Error body that accepts either code/message or errorCode/errorMessage keys; both getters prefer
 * the first pair and fall back to the second.
 */
package com.valdano.base.section.model.contracts

import com.google.gson.annotations.SerializedName

open class GenericErrorResponse @JvmOverloads constructor(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("errorCode")
    val errorCode: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null
) {
    fun getGenericErrorCode(): String?{
        // Example: code null and errorCode "E1" returns "E1".
        return if(code == null) errorCode else code
    }

    fun getGenericErrorMessage(): String?{
        return if(message == null) errorMessage else message
    }
}
