/*
 * Callback for a widget action: success, or failure with an optional error response.
 */
package com.valdano.base.section.model.contracts

interface WidgetActionCallback {
    fun onSuccess()
    fun onError(errorResponse: GenericErrorResponse?)
}
