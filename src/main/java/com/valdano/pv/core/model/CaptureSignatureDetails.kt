/*
 * Serializable signature state: an image path, two mutable flags that start false, and an optional
 * length threshold.
 */
package com.valdano.pv.core.model

import java.io.Serializable

data class CaptureSignatureDetails(
    var imagePath: String?,
    var isImageRestoreNeeded: Boolean = false,
    var isIntroAnimShown: Boolean = false,
    var signatureLengthThreshold: Int? = null
): Serializable
