/*
 * Hooks the permission activity calls to retry or load; both default to doing nothing.
 */
package com.valdano.pv.core.ui.activity

interface IPermissionHandlerListeners {
    fun checkPermissionsAndLoadUrl() {}

    fun loadUrl() {}
}
