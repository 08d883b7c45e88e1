/*
 * Receives a validity result so a widget can update its valid state.
 */
package com.valdano.pv.core.widget.tncWebViewWidget

interface IValidationHandler {
    fun updateValidity(isValid: Boolean)
}
