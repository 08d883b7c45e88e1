/*
 * Describes an image by resource id, drawable or URL, with an optional tint; every field defaults
 * to null.
 */
package com.valdano.lego.core.base.models

import android.graphics.drawable.Drawable
import com.valdano.lego.core.enums.PPColor

class ImageModel(
  val drawableResId: Int? = null,
  val drawable: Drawable? = null,
  val tintColor: PPColor? = null,
  val imageUrl: String? = null,
)
