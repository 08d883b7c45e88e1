/*
 * Callback reporting whether a permission check ended with permissions granted.
 */
package com.valdano.base.section.model.callback

interface IShadowPermissionListener {
    fun onPermissionsCheck(isGranted: Boolean)
}
