/*
 * Binds an ImageModel to an ImageView through an ImageLoader and sets tints with ImageViewCompat;
 * loadImageOrHide picks one image source, then tints through the Theme-based setTint overload.
 */
@file:JvmName("ImageUtilsKt")

package com.valdano.lego.core.utils

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.widget.ImageViewCompat

import com.valdano.lego.core.base.models.ImageModel
import com.valdano.lego.core.enums.PPColor
import com.valdano.lego.core.imageloader.ImageLoader
import com.valdano.lego.core.imageloader.ImageRequestOptions
import com.valdano.lego.core.theme.Theme

fun ImageView.loadImageOrHide(
    imageModel: ImageModel?,
    imageLoader: ImageLoader,
    context: Context?,
    theme: Theme,
    defaultTint: PPColor? = null,
    placeHolderResourceId: Int? = null
) {
    // A missing model or context hides the view and skips tinting.
    if (imageModel == null || context == null) {
        visibility = View.GONE
        return
    }
    // Set before choosing a source so that a view hidden by an earlier call shows again.
    visibility = View.VISIBLE
    // Source order is URL, then Drawable, then resource id; TextUtils.isEmpty treats null and ""
    // as empty, so a whitespace-only URL is still loaded.
    if (!TextUtils.isEmpty(imageModel.imageUrl)) {
        imageLoader.loadImage(
            context, this, imageModel.imageUrl, ImageRequestOptions(
                placeholder = placeHolderResourceId,

            )
        )
    } else if (imageModel.drawable != null) {
        imageLoader.loadImage(
            context, this, imageModel.drawable, ImageRequestOptions(
                placeholder = placeHolderResourceId, )
        )
    } else if (imageModel.drawableResId != null) {
        imageLoader.loadImage(
            context, this, imageModel.drawableResId, ImageRequestOptions(
                placeholder = placeHolderResourceId
            )
        )
    } else visibility = View.GONE

    // Runs even when no source was found; the model's tint wins over defaultTint, and with neither
    // the current tint is left as it is.
    if (imageModel.tintColor != null) setTint(imageModel.tintColor, theme = theme)
    else if (defaultTint != null) setTint(defaultTint, theme = theme)
}

/**
 * A null colour removes the tint list; otherwise one colour applies to every view state.
 */
fun ImageView.setTint(colorInt: Int?) {
    if (colorInt == null) {
        ImageViewCompat.setImageTintList(this, null)
    } else {
        val colorStateList = ColorStateList.valueOf(colorInt)
        ImageViewCompat.setImageTintList(this, colorStateList)
    }
}

fun ImageView.setTint(color: PPColor?, theme: Theme) {
    if (color!=null)
    {
        throw NullPointerException()
    }
    setTint(null)
}
