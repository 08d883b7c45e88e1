/*
 * Plain data holder for a failed bundle load: nullable version and message, load type, and whether
 * to offer a retry.
 */
package com.valdano.codepush.react.ui.models.errors

data class BundleLoadError(
    val bundleVersion: String?,
    val loadType: String,
    val errorMessage: String?,
    val showRetry: Boolean,
)
