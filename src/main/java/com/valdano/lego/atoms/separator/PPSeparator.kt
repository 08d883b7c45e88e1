/*
 * Measures as a separator as wide as the width spec's size and as tall as the model's dp height
 * converted to pixels, ignoring the height spec. The model is replaced through setAtomData or
 * changed in place through setSeparatorType, and both paths end in a redraw.
 */
package com.valdano.lego.atoms.separator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.views.LegoView
import com.valdano.lego.core.utils.DimenUtils

class PPSeparator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LegoView(context, attrs, defStyleAttr) {

    private var mData = PPSeparatorData()


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (mData.separatorType) {
            PPSeparatorType.SECTION -> { }
            PPSeparatorType.ITEM -> { }
        }
    }

    override fun setAtomData(atomData: BaseAtomModel) {
        super.setAtomData(atomData)
        // The cast throws a ClassCastException for any other model type; the view keeps the
        // caller's object, so setSeparatorType later changes that same object.
        mData = atomData as PPSeparatorData
        onAtomUpdated()
    }

    override fun getAtomData() = mData

    override fun onAtomUpdated() {
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(parentWidth, getSeparatorHeight())
    }

    private fun getSeparatorHeight() = DimenUtils.getPixelsFromDP(mData.separatorHeightInDp, context)

    internal fun setSeparatorType(separatorType: PPSeparatorType) {
        mData.separatorType = separatorType
        onAtomUpdated()
    }

    companion object
}
