/*
 * Serializable bundle of three optional Int values and one optional text string, all defaulting to
 * null.
 */
package com.valdano.pv.core.model

import java.io.Serializable

data class CaptureMediaResourceDetail(
    val captureMediaButton: Int? = null,
    val captureMediaBackButton: Int? = null,
    val captureMediaBackground: Int? = null,
    val captureMediaText: String? = null

): Serializable
