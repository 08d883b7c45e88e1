/*
 * Displays an icon sized and scaled from a PPIconData model. setAtomData and setIconSize change
 * the model and call onAtomUpdated. That applies the scale type, requests a new layout and loads
 * any image through LegoInit.imageLoader. onMeasure then forces a square whose side is iconSize
 * converted from dp to pixels.
 */
package com.valdano.lego.core.atoms.icon

import android.content.Context
import android.util.AttributeSet
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.views.LegoImageView
import com.valdano.lego.core.init.LegoInit
import com.valdano.lego.core.utils.DimenUtils
import com.valdano.lego.core.utils.loadImageOrHide

class PPIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LegoImageView(context, attrs, defStyleAttr) {

    private var iconData: PPIconData = PPIconData()

    /**
     * iconData is initialized above this block, so this first pass applies the default scale type.
     */
    init {
        updateUi()
    }

    public fun onAtomUpdated() {
        updateUi()
    }

    private fun updateUi() {
        this.scaleType = iconData.scaleType

        this.invalidate()
        // iconSize feeds onMeasure, so a laid-out icon is measured again.
        this.requestLayout()

        // Without an image model the loader is not called, and the current drawable stays in
        // place.
        iconData.imageModel?.let { imageModel ->
            LegoInit.imageLoader
            theme
            this.loadImageOrHide(
                imageModel,
                LegoInit.imageLoader,
                context,
                theme
            )
        }
    }

    override fun setAtomData(atomData: BaseAtomModel) {
        super.setAtomData(atomData)
        (atomData as PPIconData).let {
            iconData = it
        }
        onAtomUpdated()
    }

    /**
     * The parent's requested size is replaced by the square icon size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        DimenUtils.getPixelsFromDP(iconData.iconSize.value, context).let { size ->
            setMeasuredDimension(size, size)
        }
    }

    /**
     * Mutates the current model in place, so getAtomData returns the changed object.
     */
    fun setIconSize(iconSize: PPIconSize) {
        iconData.iconSize = iconSize
        onAtomUpdated()
    }

    override fun getAtomData(): BaseAtomModel? {
        return iconData
    }

    companion object
}
