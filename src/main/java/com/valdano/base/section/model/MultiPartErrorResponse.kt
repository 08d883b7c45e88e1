/*
 * Generic error response with a transient errorType that neither Gson nor Java serialization
 * writes.
 */
package com.valdano.base.section.model

import com.valdano.base.section.model.contracts.GenericErrorResponse

import java.io.Serializable

class MultiPartErrorResponse(code: String?, message: String?) :
    GenericErrorResponse(code, message), Serializable {

    @Transient
    var errorType: String? = null

}
