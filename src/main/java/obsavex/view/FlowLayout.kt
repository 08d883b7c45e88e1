/*
 * Places children left to right and starts a new row when the next child would pass the right
 * padding edge, separating them by the styled horizontal and vertical gaps. onMeasure does all the
 * positioning: it measures each child, stores its top-left corner in the child's
 * FlowLayout.LayoutParams, and sizes the container to the widest row and the total height.
 * onLayout only copies those stored corners, so it depends on a measure pass having run first.
 */
package obsavex.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import obsavex.R

open class FlowLayout(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    private var mHorizontalSpacing = 0
    private var mVerticalSpacing = 0

    init {
        // Both gaps default to 0 px when the attributes are absent, and recycling in finally
        // returns the TypedArray even if a read throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomFlowLayout)
        try {
            mHorizontalSpacing =
                a.getDimensionPixelSize(R.styleable.CustomFlowLayout_horizontalSpacing, 0)
            mVerticalSpacing =
                a.getDimensionPixelSize(R.styleable.CustomFlowLayout_verticalSpacing, 0)
        } finally {
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the right edge a child may reach. With a 300 px spec and 10 px right padding the
        // limit is 290, so a 100 px child starting at x 200 ends at 300 and wraps.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingRight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var maxWidth = 0
        // Rows wrap only when the width mode is EXACTLY or AT_MOST; under UNSPECIFIED every child
        // stays on one row.
        val wrapContentWidth = MeasureSpec.UNSPECIFIED != widthMode
        var lineHeight = 0
        var lastWidth = 0
        var xPos = paddingLeft
        var yPos = paddingTop
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val lp: LayoutParams = child.layoutParams as LayoutParams
                // The gap is added after each child and subtracted again whenever a row's width is
                // taken, so the trailing gap is not counted.
                lastWidth = mHorizontalSpacing
                if (wrapContentWidth) if (xPos + child.measuredWidth > widthSize) {
                    yPos += lineHeight + mVerticalSpacing
                    maxWidth = maxWidth.coerceAtLeast(xPos - lastWidth)
                    xPos = paddingLeft
                    lineHeight = 0
                }
                lp.x = xPos
                lp.y = yPos
                xPos += child.measuredWidth + lastWidth
                lineHeight = lineHeight.coerceAtLeast(child.measuredHeight)
            }
        }
        // The last row is never closed inside the loop, so its height and width are added here;
        // with no children the size is just the padding.
        val height = yPos + (lineHeight + paddingBottom)
        maxWidth = maxWidth.coerceAtLeast(xPos - lastWidth)
        setMeasuredDimension(
            resolveSize(maxWidth + paddingRight, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp: LayoutParams = child.layoutParams as LayoutParams
                child.layout(lp.x, lp.y, lp.x + child.measuredWidth, lp.y + child.measuredHeight)
            }
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        // Only width and height are copied, so x and y start at 0 until the next measure pass.
        return LayoutParams(p.width, p.height)
    }

    /**
     * Carries the position computed in onMeasure to onLayout.
     */
    class LayoutParams : ViewGroup.LayoutParams {
        var x = 0
        var y = 0

        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
    }

}
