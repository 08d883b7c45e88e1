package com.valdano.pv.core.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valdano.pv.core.helper.signature.contract.OnDrawListener

/**
 * A signature pad: each stroke follows the finger with quadratic curves through the midpoints of
 * the touch points, so it comes out smooth. A restored bitmap (from an earlier state) is drawn
 * under the strokes.
 */
class SmoothDrawingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val path = Path()
    private var lastX = 0f
    private var lastY = 0f
    private var onDrawListener: OnDrawListener? = null

    /** The touch points taken so far, over all strokes. */
    var pointsCount: Int = 0
        private set

    /** A drawing kept from before, shown under the new strokes. */
    var restoredBitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    /** The drawing on a white ground, or null before the view is laid out. */
    val bitmapDrawn: Bitmap?
        get() = render(Color.WHITE)

    /** The drawing on a transparent ground, or null before the view is laid out. */
    val transparentBitmap: Bitmap?
        get() = render(Color.TRANSPARENT)

    fun setOnDrawListener(listener: OnDrawListener?) {
        onDrawListener = listener
    }

    fun isEmpty(): Boolean = path.isEmpty && restoredBitmap == null

    fun clear() {
        path.reset()
        pointsCount = 0
        restoredBitmap = null
        onDrawListener?.onCleared()
    }

    private fun render(background: Int): Bitmap? {
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        draw(canvas)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        restoredBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(x, y)
                pointsCount++
                onDrawListener?.onStartDrawing()
            }
            MotionEvent.ACTION_MOVE -> {
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                pointsCount++
            }
            MotionEvent.ACTION_UP -> {
                path.lineTo(x, y)
                onDrawListener?.onDrawn()
            }
            else -> return false
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }
}
