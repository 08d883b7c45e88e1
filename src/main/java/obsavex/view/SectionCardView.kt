/*
 * Gives a container a card look from XML attributes: a corner type, two override flags and an
 * optional custom drawable are read once, then invalidateCornerType sets padding, background and
 * elevation from them. setCornerType stores a new type and runs the same step again. A custom
 * drawable replaces the corner-based background only when overrideBackground is true and the
 * drawable exists. Otherwise the corner type picks a rounded-corner drawable, with elevation on
 * BOTH and BOTTOM and none on TOP and NONE_BOTTOM.
 */
package obsavex.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import obsavex.R

/**
 * Container whose background and elevation follow its corner type.
 */
class SectionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var overridePadding: Boolean = false
    private var overrideBackground: Boolean = false
    private var customBGDrawable: Drawable? = null
    /**
     * These fields are declared above the init block, so their defaults are set before
     * initUIParams overwrites them from the attributes.
     */
    private var cornerType: Int = CORNER_TYPE_BOTH

    init {
        initUIParams(attrs)
    }

    fun getCornerType(): Int = cornerType

    fun setCornerType(cornerType: Int) {
        this.cornerType = cornerType
        invalidateCornerType()
    }

    private fun initUIParams(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SectionCardView, 0, 0)
        cornerType = a.getInt(R.styleable.SectionCardView_cardCornersType, CORNER_TYPE_BOTH)
        overridePadding = a.getBoolean(R.styleable.SectionCardView_overridePadding, false)
        overrideBackground = a.getBoolean(R.styleable.SectionCardView_overrideBackground, false)
        customBGDrawable = a.getDrawable(R.styleable.SectionCardView_customBackground)
        a.recycle()
        // Lets children draw over the padding area instead of being clipped at it.
        clipToPadding = false
        invalidateCornerType()
    }

    private fun invalidateCornerType() {
        // This runs on every corner-type change, so padding set in code is replaced by the
        // dimension values unless overridePadding is true.
        if (!overridePadding) {
            val paddingVertical = context.resources.getDimensionPixelOffset(R.dimen.phonepe_cardview_padding_vertical)
            val paddingHorizontal = context.resources.getDimensionPixelOffset(R.dimen.phonepe_cardview_padding_horizontal)
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }
        if (overrideBackground && customBGDrawable != null) {
            // The custom path leaves elevation as it was.
            handleCustomBackground()
        } else {
            handleDefaultBackground()
        }
    }

    private fun handleCustomBackground() {
        background = customBGDrawable
    }

    private fun handleDefaultBackground() {
        // A value that matches none of the constants leaves both background and elevation
        // unchanged.
        when (cornerType) {
            CORNER_TYPE_BOTH -> {
                background = ContextCompat.getDrawable(context, R.drawable.cardview_both_rounded_corner)
                addElevation()
            }
            CORNER_TYPE_TOP -> {
                background = ContextCompat.getDrawable(context, R.drawable.cardview_top_rounded_corner)
                removeElevation()
            }
            CORNER_TYPE_BOTTOM -> {
                background = ContextCompat.getDrawable(context, R.drawable.cardview_bottom_rounded_corner)
                addElevation()
            }
            CORNER_TYPE_NONE_BOTTOM -> {
                background = ContextCompat.getDrawable(context, R.drawable.cardview_none_rounded_corner)
                removeElevation()
            }
        }
    }

    private fun removeElevation() {
        elevation = 0f
    }

    private fun addElevation() {
        elevation = context.resources.getDimension(R.dimen.phonepe_cardiview_elevation)
    }


    /**
     * getInt returns the raw XML value, so a cardCornersType value must equal one of these numbers
     * to pick a branch; when the attribute is absent the type is BOTH.
     */
    companion object {
        private const val CORNER_TYPE_BOTH = 0x2
        private const val CORNER_TYPE_NONE_BOTTOM = 0x3
        private const val CORNER_TYPE_BOTTOM = 0x1
        private const val CORNER_TYPE_TOP = 0x0
    }
}
