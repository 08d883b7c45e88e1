/*
 * Paints a white rounded rectangle whose right edge tracks a float ValueAnimator that has this
 * view as its update listener. The first draw stores the canvas clip bounds, and the first update
 * seeds the rectangle from them, so a draw must come before updates for the rectangle to get the
 * view's top and bottom.
 */
package com.valdano.lego.components.progressloaders

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.valdano.lego.R
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.views.LegoView

/**
 * Animates the internal canvas of HideButton
 * w.r.t the width animator
 */
class HideButtonAnim(context: Context, attrs: AttributeSet?) : LegoView(context, attrs), ValueAnimator.AnimatorUpdateListener {

    private val cornerRadius = resources.getDimensionPixelSize(R.dimen.lego_default_height_max).toFloat()
    private val duration = 250L

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val canvasBounds: Rect = Rect()

    private var hideRect: RectF = RectF()
    private val leftOffset = 30F

    private val backgroundColor = ContextCompat.getColor(context, R.color.lego_white)

    init {
        updateUi()
    }

    private fun updateUi() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvasBounds.isEmpty && canvas != null) {
            canvas.getClipBounds(canvasBounds)
        }
        paint.color = backgroundColor
        canvas?.drawRoundRect(hideRect, cornerRadius, cornerRadius, paint)
    }

    override fun getAtomData(): BaseAtomModel? { return null }

    /**
     * Moves the right edge of the hiding rectangle to the animator's
     * current value, initialising the rectangle from the canvas bounds first
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if(hideRect.isEmpty){
            hideRect.set(canvasBounds)
            // Starting 30 px left of the bounds puts the left rounded corners outside the clip, so
            // only the moving right edge looks rounded.
            hideRect.left = (canvasBounds.left - leftOffset)
            hideRect.right = 0F
        }
        // The cast needs a float animator, such as ValueAnimator.ofFloat; an int animator would
        // throw here.
        hideRect.right = animation?.animatedValue as Float
        invalidate()
    }
}
