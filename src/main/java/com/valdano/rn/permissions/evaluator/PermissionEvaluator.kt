/*
 * Base for evaluators that pair a minimum Android SDK level with a permission name; subclasses
 * supply evaluate.
 */
package com.valdano.rn.permissions.evaluator

abstract class PermissionEvaluator(val minSupportedAndroidSdkVersion: Int, private val permission: String) {
    abstract fun evaluate(): Boolean
}
