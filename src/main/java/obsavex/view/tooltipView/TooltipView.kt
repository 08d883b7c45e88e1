package obsavex.view.tooltipView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.ViewDataBinding

/**
 * A bubble with an arrow that points at an anchor view, laid over the anchor's window. Built
 * with on(view) and the chained setters, then shown with show(). The bubble holds the root of a
 * tooltip binding; a tap closes it when clickToHide is on, and autoHide closes it after the
 * timer.
 */
class TooltipView private constructor(private val anchor: View) {

    companion object {
        @JvmStatic
        fun on(view: View): TooltipView = TooltipView(view)
    }

    enum class Position { LEFT, RIGHT, TOP, BOTTOM }

    interface TooltipAnimation {
        fun animateEnter(view: View, listener: Animator.AnimatorListener?)
        fun animateExit(view: View, listener: Animator.AnimatorListener?)
    }

    /** Fades the bubble in and out over fadeDuration milliseconds. */
    class FadeTooltipAnimation(private val fadeDuration: Long = 400L) : TooltipAnimation {
        override fun animateEnter(view: View, listener: Animator.AnimatorListener?) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(fadeDuration).setListener(listener)
        }

        override fun animateExit(view: View, listener: Animator.AnimatorListener?) {
            view.animate().alpha(0f).setDuration(fadeDuration).setListener(listener)
        }
    }

    private val container = Bubble(anchor.context)
    private var content: View? = null
    private var binding: ViewDataBinding? = null
    private var clickToHide = false
    private var autoHide = false
    private var duration = 0L
    private var distanceWithView = 0
    private var marginLeft = 0
    private var marginTop = 0
    private var marginRight = 0
    private var marginBottom = 0
    private var animation: TooltipAnimation = FadeTooltipAnimation()

    fun customView(binding: ViewDataBinding): TooltipView {
        content = binding.root
        return this
    }

    /** The binding whose pending bindings are run before the bubble is measured. */
    fun dataBinding(binding: ViewDataBinding): TooltipView {
        this.binding = binding
        return this
    }

    fun arrowHeight(arrowHeight: Int): TooltipView {
        container.arrowHeight = arrowHeight
        return this
    }

    fun arrowWidth(arrowWidth: Int): TooltipView {
        container.arrowWidth = arrowWidth
        return this
    }

    fun distanceWithView(distance: Int): TooltipView {
        distanceWithView = distance
        return this
    }

    fun clickToHide(clickToHide: Boolean): TooltipView {
        this.clickToHide = clickToHide
        return this
    }

    /** duration in milliseconds; a null duration with autoHide on closes at once. */
    fun autoHide(autoHide: Boolean, duration: Long?): TooltipView {
        this.autoHide = autoHide
        this.duration = duration ?: 0L
        return this
    }

    fun corner(corner: Int): TooltipView {
        container.corner = corner.toFloat()
        return this
    }

    fun applyShadow(applyShadow: Boolean): TooltipView {
        container.elevation = if (applyShadow) container.arrowHeight.toFloat() / 2 else 0f
        return this
    }

    /** The side of the anchor the bubble shows on, by name ("top", "bottom", ...); bottom when unknown. */
    fun position(direction: String?): TooltipView {
        container.position = Position.values().firstOrNull { it.name.equals(direction, ignoreCase = true) }
            ?: Position.BOTTOM
        return this
    }

    fun margin(left: Int, top: Int, right: Int, bottom: Int): TooltipView {
        marginLeft = left
        marginTop = top
        marginRight = right
        marginBottom = bottom
        return this
    }

    fun animation(animation: TooltipAnimation): TooltipView {
        this.animation = animation
        return this
    }

    fun show() {
        val root = anchor.rootView as? ViewGroup ?: return
        binding?.executePendingBindings()
        content?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            container.addView(it)
        }
        container.visibility = View.INVISIBLE
        root.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (clickToHide) {
            container.setOnClickListener { close() }
        }
        container.post {
            place(root)
            container.visibility = View.VISIBLE
            animation.animateEnter(container, null)
            if (autoHide) {
                container.postDelayed({ close() }, duration)
            }
        }
    }

    fun close() {
        animation.animateExit(container, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (container.parent as? ViewGroup)?.removeView(container)
            }
        })
    }

    /** Puts the bubble beside the anchor on its side, kept inside the root less the margins. */
    private fun place(root: ViewGroup) {
        val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        val left = anchorAt[0] - rootAt[0]
        val top = anchorAt[1] - rootAt[1]
        val width = container.width
        val height = container.height
        var x = when (container.position) {
            Position.LEFT -> left - width - distanceWithView
            Position.RIGHT -> left + anchor.width + distanceWithView
            else -> left + (anchor.width - width) / 2
        }
        var y = when (container.position) {
            Position.TOP -> top - height - distanceWithView
            Position.BOTTOM -> top + anchor.height + distanceWithView
            else -> top + (anchor.height - height) / 2
        }
        x = x.coerceAtMost(root.width - marginRight - width).coerceAtLeast(marginLeft)
        y = y.coerceAtMost(root.height - marginBottom - height).coerceAtLeast(marginTop)
        container.translationX = x.toFloat()
        container.translationY = y.toFloat()
        // The arrow points at the anchor's centre, measured along the bubble's side.
        container.arrowAt = when (container.position) {
            Position.LEFT, Position.RIGHT -> (top + anchor.height / 2 - y).toFloat()
            else -> (left + anchor.width / 2 - x).toFloat()
        }
        container.invalidate()
    }

    /** The bubble: a rounded rectangle with an arrow on the side that faces the anchor. */
    private class Bubble(context: Context) : FrameLayout(context) {
        var position = Position.BOTTOM
            set(value) {
                field = value
                updatePadding()
            }
        var arrowHeight = 15
            set(value) {
                field = value
                updatePadding()
            }
        var arrowWidth = 15
        var corner = 30f
        var arrowAt = -1f
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF1C1C1C") }
        private val path = Path()

        init {
            setWillNotDraw(false)
            updatePadding()
        }

        private fun updatePadding() {
            setPadding(
                if (position == Position.RIGHT) arrowHeight else 0,
                if (position == Position.BOTTOM) arrowHeight else 0,
                if (position == Position.LEFT) arrowHeight else 0,
                if (position == Position.TOP) arrowHeight else 0
            )
        }

        override fun onDraw(canvas: Canvas) {
            val rect = RectF(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            path.reset()
            path.addRoundRect(rect, corner, corner, Path.Direction.CW)
            val half = arrowWidth / 2f
            val along = if (arrowAt >= 0) arrowAt else if (position == Position.LEFT || position == Position.RIGHT) height / 2f else width / 2f
            when (position) {
                Position.BOTTOM -> triangle(along - half, rect.top, along, 0f, along + half, rect.top)
                Position.TOP -> triangle(along - half, rect.bottom, along, height.toFloat(), along + half, rect.bottom)
                Position.RIGHT -> triangle(rect.left, along - half, 0f, along, rect.left, along + half)
                Position.LEFT -> triangle(rect.right, along - half, width.toFloat(), along, rect.right, along + half)
            }
            canvas.drawPath(path, paint)
            super.onDraw(canvas)
        }

        private fun triangle(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            path.lineTo(x3, y3)
            path.close()
        }
    }
}
