package com.valdano.lego.core.base.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.enums.Font
import com.valdano.lego.core.enums.PPColor
import com.valdano.lego.core.enums.Typography
import com.valdano.lego.core.init.LegoInit
import com.valdano.lego.core.theme.Theme

/**
 * Base of the text atoms: applies theme colours, typography and fonts.
 */
abstract class LegoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val theme: Theme
        get() = LegoInit.theme

    abstract fun getAtomData(): BaseAtomModel?

    open fun setAtomData(atomData: BaseAtomModel) {
    }

    open fun onAtomUpdated() {
    }

    fun setTextColor(theme: Theme, color: PPColor) {
        setTextColor(color.getPixelColor(theme))
    }

    /**
     * Sets the text size the theme gives [typography], then [font] when one is given.
     */
    fun setTypography(theme: Theme, typography: Typography, font: Font?) {
        theme.getTypography()[typography]?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        font?.let { setFont(theme, it) }
    }

    fun setFont(theme: Theme, font: Font) {
        setTypeface(Typeface.create(typeface, font.style))
    }
}
