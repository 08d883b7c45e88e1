/*
 * Carries optional image request settings, each defaulting to null.
 */
package com.valdano.lego.core.imageloader

class ImageRequestOptions(
    private val placeholder: Int? = null,
    private val error: Int? = null,
    transformation: ImageTransformation? = null,
    private val crossFadeDuration: Int? = null
)
