/*
 * Abstracts how an image reaches an ImageView, with one loadImage overload per source: a URI
 * string, a drawable resource id or a Drawable, each taking a nullable context and nullable
 * request options.
 */
package com.valdano.lego.core.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageLoader {

    fun loadImage(
        context: Context?,
        imageView: ImageView,
        uriString: String?,
        requestOptions: ImageRequestOptions?
    )

    fun loadImage(
        context: Context?,
        imageView: ImageView,
        drawableResId: Int?,
        requestOptions: ImageRequestOptions?
    )

    fun loadImage(
        context: Context?,
        imageView: ImageView,
        drawable: Drawable?,
        requestOptions: ImageRequestOptions?
    )
}
