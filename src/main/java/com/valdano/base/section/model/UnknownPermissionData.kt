package com.valdano.base.section.model

/**
 * A permission whose type this build does not know; it carries only permissionType.
 */
class UnknownPermissionData : BasePermissionData()
