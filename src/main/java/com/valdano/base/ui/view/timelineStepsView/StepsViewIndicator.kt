package com.valdano.base.ui.view.timelineStepsView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Draws one circle per step joined by bars: steps up to the completed position in the progress
 * colour (those before it with the completed drawable), later ones in the disabled colours. Tells
 * its draw listener after each draw, so the labels can follow.
 */
class StepsViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnDrawListener {
        fun onReady()
    }

    private var drawListener: OnDrawListener? = null
    private var stepSize = 0
    private var progressText: Array<String?> = arrayOfNulls(0)
    private var progressColor = Color.BLACK
    private var disabledBarColor = Color.LTGRAY
    private var disabledCircleColor = Color.LTGRAY
    private var disabledTextColor = Color.GRAY
    private var textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    private var circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
    private var completedDrawableId = 0
    private var completedPosition = 0

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setDrawListener(listener: OnDrawListener) {
        drawListener = listener
    }

    fun setStepSize(size: Int) {
        stepSize = size
    }

    fun setProgressText(texts: Array<String?>) {
        progressText = texts
    }

    fun setProgressColor(color: Int) {
        progressColor = color
    }

    fun setDisabledBarColor(color: Int) {
        disabledBarColor = color
    }

    fun setDisabledTextColor(color: Int) {
        disabledTextColor = color
    }

    fun setTextSize(sp: Int) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics)
    }

    fun setDisabledCircleColor(color: Int) {
        disabledCircleColor = color
    }

    fun setCircleRadius(radiusPx: Int) {
        circleRadius = radiusPx.toFloat()
        requestLayout()
    }

    fun setCompletedDrawableId(drawableId: Int) {
        completedDrawableId = drawableId
    }

    fun setCompletedPosition(position: Int) {
        completedPosition = position
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, (circleRadius * 2).toInt() + paddingTop + paddingBottom)
    }

    /** Centre x of each step: the width split evenly, as the labels below are. */
    private fun stepCenterX(index: Int): Float {
        val cell = (width - paddingLeft - paddingRight).toFloat() / stepSize
        return paddingLeft + cell * index + cell / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + circleRadius
        val barHalf = circleRadius / 6
        for (i in 0 until stepSize - 1) {
            barPaint.color = if (i < completedPosition) progressColor else disabledBarColor
            canvas.drawRect(stepCenterX(i), centerY - barHalf, stepCenterX(i + 1), centerY + barHalf, barPaint)
        }
        textPaint.textSize = textSizePx
        for (i in 0 until stepSize) {
            val cx = stepCenterX(i)
            circlePaint.color = if (i <= completedPosition) progressColor else disabledCircleColor
            canvas.drawCircle(cx, centerY, circleRadius, circlePaint)
            val drawable = if (i < completedPosition && completedDrawableId != 0)
                ContextCompat.getDrawable(context, completedDrawableId) else null
            if (drawable != null) {
                val half = (circleRadius / 2).toInt()
                drawable.setBounds(cx.toInt() - half, centerY.toInt() - half, cx.toInt() + half, centerY.toInt() + half)
                drawable.draw(canvas)
            } else if (i < progressText.size && progressText[i] != null) {
                textPaint.color = if (i <= completedPosition) Color.WHITE else disabledTextColor
                val y = centerY - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(progressText[i]!!, cx, y, textPaint)
            }
        }
        drawListener?.onReady()
    }
}
