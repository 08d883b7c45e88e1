/*
 * Holds an icon's size, scale type and optional image; only iconSize can be changed after
 * construction.
 */
package com.valdano.lego.core.atoms.icon

import android.widget.ImageView
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.ImageModel

class PPIconData(
    var iconSize: PPIconSize = PPIconSize.THIRTY_TWO,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE,
    val imageModel: ImageModel? = null
) : BaseAtomModel()
