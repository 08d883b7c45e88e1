package com.valdano.base.ui.helper

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [divider] between the rows of a vertical list, inset by [paddingLeft] and [paddingRight]
 * pixels; also above the first row when [showFirstDivider] and below the last when
 * [showLastDivider]. A null divider draws nothing and reserves no space.
 */
class DividerItemDecoration(
    private val divider: Drawable?,
    private val showFirstDivider: Boolean,
    private val showLastDivider: Boolean,
    private val paddingLeft: Float,
    private val paddingRight: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val height = divider?.intrinsicHeight ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position > 0 || showFirstDivider) outRect.top = height
        if (showLastDivider && position == state.itemCount - 1) outRect.bottom = height
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft + paddingLeft.toInt()
        val right = parent.width - parent.paddingRight - paddingRight.toInt()
        val height = drawable.intrinsicHeight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (position > 0 || showFirstDivider) {
                val bottom = child.top - params.topMargin
                drawable.setBounds(left, bottom - height, right, bottom)
                drawable.draw(canvas)
            }
            if (showLastDivider && position == state.itemCount - 1) {
                val top = child.bottom + params.bottomMargin
                drawable.setBounds(left, top, right, top + height)
                drawable.draw(canvas)
            }
        }
    }
}
