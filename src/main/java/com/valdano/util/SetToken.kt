/*
 * Holds one nullable token, shared across the whole process.
 */
package com.valdano.util

object SetToken {

    var token : String? = null

    fun setTokenValue(token : String?){
        // The qualifier is needed because the parameter shadows the property.
        SetToken.token = token
    }
}
