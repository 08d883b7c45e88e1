/*
 * Renders a button from one mutable PPButtonData that every setter, setAtomData and the XML text
 * feed into. Each change calls onAtomUpdated, which reruns updateUi to rebuild text, colors, size,
 * background and icon from scratch. updateUi picks the colors from the type and disabled state and
 * the text size from the height. It then draws the background, applies the text style and padding,
 * and places the icon last. onAttachedToWindow reruns the whole update, and onMeasure reapplies
 * only the icon.
 */
package com.valdano.lego.atoms.buttons

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.valdano.lego.atoms.buttons.models.PPButtonData
import com.valdano.lego.atoms.buttons.models.PPButtonHeight
import com.valdano.lego.atoms.buttons.models.PPButtonType
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.base.views.LegoTextView
import com.valdano.lego.core.enums.Font
import com.valdano.lego.core.enums.PPColor
import com.valdano.lego.core.enums.Spacing
import com.valdano.lego.core.enums.Typography
import com.valdano.lego.core.utils.DimenUtils
import com.valdano.lego.core.utils.PPTextUtils
import com.valdano.lego.core.utils.getPixelsFromSpacing

class PPButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LegoTextView(context, attrs, defStyleAttr) {
    /**
     * Runs after the super constructor has applied any XML text; empty or missing text becomes
     * null.
     */
    private var initialTextSetViaXml: String? = text?.takeIf { it.isNotEmpty() }?.toString()
    private var buttonData: PPButtonData = PPButtonData(TextDataModel())

    companion object {
        private const val DISABLED_GREY_BORDER_COLOR = "#29263238"
        private const val FLARE_GREY_BACK_COLOR = "#FFFFFF"
        private const val SHADOW_RADIUS = 3
    }

    private val backgroundDrawable = GradientDrawable()
    private val topDrawable = ShapeDrawable()
    private val layerDrawable = LayerDrawable(arrayOf<Drawable>(topDrawable, backgroundDrawable))
    private val boundsRect = Rect()
    private var textColor: PPColor = PPColor.TEXT_LITE

    constructor(context: Context, attributeSets: AttributeSet?) : this(context, attributeSets, 0)

    /**
     * Runs after the property initializers, so buttonData exists; it wraps the XML text and
     * renders once.
     */
    init {
        isAllCaps = true
        buttonData.textData = TextDataModel(initialTextSetViaXml)
        onAtomUpdated()
    }

    /**
     * Remembers the last non-empty text; null or empty text leaves the stored value unchanged.
     * updateUi's own text assignment also passes through here.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (text != null) {
            if (text.isNotEmpty()) {
                initialTextSetViaXml = text.toString()
            }
        }
    }

    /**
     * The listener is stored in buttonData so updateUi can reapply it after setAtomData swaps the
     * model. It re-enters here without calling onAtomUpdated, so there is no loop.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        buttonData.clickListener = l
        super.setOnClickListener(l)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAtomUpdated()
    }

    private fun updateUi() {
        text = PPTextUtils.getTextFromTextData(buttonData.textData)

        // Defaults: a transparent fill, small text and no stroke, so every type except PRIMARY
        // keeps a transparent background.
        var backgroundColor = PPColor.TRANSPARENT
        var textSize = Typography.PARAGRAPH_SMALL
        var strokeWidth = 0
        when (buttonData.buttonType) {

            PPButtonType.PRIMARY -> {
                backgroundColor = if (buttonData.isDisabled) PPColor.UI_DISABLED else PPColor.UI_BRAND
                textColor = if (buttonData.isDisabled) PPColor.TEXT_MEDIUM else PPColor.TEXT_LITE
            }

            PPButtonType.SECONDARY -> {
                // SECONDARY gets a 3px outline at every height except FIFTY_SIX, which
                // drawBackgroundWithCorners draws as a layered top strip instead.
                if (buttonData.buttonHeight != PPButtonHeight.FIFTY_SIX) {
                    textColor = if (buttonData.isDisabled) PPColor.TEXT_DISABLED else PPColor.UI_BRAND
                    strokeWidth = 3
                } else {
                    textColor = if (buttonData.isDisabled) PPColor.TEXT_DISABLED else PPColor.UI_BRAND
                }
            }

            else -> {
                textColor = if (buttonData.isDisabled) PPColor.TEXT_DISABLED else PPColor.UI_BRAND
            }
        }
        // Heights other than FIFTY_SIX and FORTY_EIGHT keep PARAGRAPH_SMALL.
        when (buttonData.buttonHeight) {

            PPButtonHeight.FIFTY_SIX -> {
                textSize = Typography.PARAGRAPH_LARGE
            }

            PPButtonHeight.FORTY_EIGHT -> {
                textSize = Typography.PARAGRAPH_MEDIUM
            }

            else -> {}
        }

        if (buttonData.clickListener != null) {
            setOnClickListener(buttonData.clickListener)
        }

        // The enabled state always mirrors isDisabled.
        super.setEnabled(!buttonData.isDisabled)

        // The icon goes last because drawButtonIcon overwrites the padding set by
        // setTextColorAndPaddingInternal.
        drawBackgroundWithCorners(backgroundColor, strokeWidth)
        setTextColorAndPaddingInternal(textColor, textSize)
        drawButtonIcon(textColor)
    }

    /**
     * Reapplies the icon after measuring, using the textColor field left by the last updateUi.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawButtonIcon(textColor)
    }

    /**
     * Sets X_LARGE horizontal padding, centered bold text, and a height converted from
     * buttonHeight.value dp to pixels.
     */
    private fun setTextColorAndPaddingInternal(textColor: PPColor, textSize: Typography) {
        setTextColor(theme, textColor)
        val pixelsFromSpacing = context.getPixelsFromSpacing(Spacing.X_LARGE, theme)
        setPadding(pixelsFromSpacing, 0, pixelsFromSpacing, 0)
        setTypography(theme, textSize, Font.BOLD)
        gravity = Gravity.CENTER
        setHeight(DimenUtils.getPixelsFromDP(buttonData.buttonHeight.value, context))
    }

    @Suppress("DEPRECATION")
    private fun drawBackgroundWithCorners(backgroundColor: PPColor, strokeWidth: Int) {
        // FIFTY_SIX buttons get square corners; all other heights get a 100px radius.
        backgroundDrawable.cornerRadius = if (buttonData.buttonHeight == PPButtonHeight.FIFTY_SIX) 0f else 100f
        // Layer 0 (topDrawable) is inset SHADOW_RADIUS from the bottom, and layer 1 (the white
        // fill) is inset SHADOW_RADIUS from the top. The grey layer therefore shows only as a 3px
        // strip along the top edge. This branch ignores isDisabled.
        if (buttonData.buttonHeight == PPButtonHeight.FIFTY_SIX && buttonData.buttonType == PPButtonType.SECONDARY){
            backgroundDrawable.setColor(Color.parseColor(FLARE_GREY_BACK_COLOR))
            topDrawable.paint.color = Color.parseColor(DISABLED_GREY_BORDER_COLOR)
            layerDrawable.setLayerInset(0,0,0,0,SHADOW_RADIUS)
            layerDrawable.setLayerInset(1,0,SHADOW_RADIUS,0,0)
            background = layerDrawable
        } else {
            backgroundDrawable.setColor(backgroundColor.getPixelColor(theme))
                //disabled look when border is not added
            if (buttonData.buttonHeight == PPButtonHeight.FIFTY_SIX
                && buttonData.buttonType == PPButtonType.PRIMARY
                && buttonData.isDisabled){
                // A disabled FIFTY_SIX PRIMARY button puts a TEXT_MEDIUM layer under the disabled
                // fill instead of a stroke.
                topDrawable.paint.color = PPColor.TEXT_MEDIUM.getPixelColor(theme)
                layerDrawable.setLayerInset(0,0,0,0,0)
                topDrawable.bounds = Rect(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
                background = layerDrawable
            } else {
                // The stroke uses the text color, and a width of 0 draws no border.
                backgroundDrawable.setStroke(strokeWidth, textColor.getPixelColor(theme))
                background = backgroundDrawable
            }
        }
    }

    /**
     * Only when an icon is set: tints it with the text color, which changes the drawable held in
     * buttonData. It then sizes the icon as a square and places it left of the text. Both side
     * paddings grow by the icon width to keep the text centered; for example, at FORTY_EIGHT each
     * side becomes X_LARGE plus 16dp.
     */
    private fun drawButtonIcon(textColor: PPColor) {
        if (buttonData.icon == null) {
            return
        }
        val iconWidth = getIconSize()
        val iconHeight = getIconSize()
        val drawable = buttonData.icon!!.apply {
            setTint(textColor.getPixelColor(theme))
        }
        drawable.setBounds(0, 0, iconWidth, iconHeight)
        textAlignment = TEXT_ALIGNMENT_CENTER
        setCompoundDrawables(drawable, null, null, null)
        setCompoundDrawablePadding(getIconPaddingLeft())
        val pixelsFromSpacing = context.getPixelsFromSpacing(Spacing.X_LARGE, theme)
        setPadding(pixelsFromSpacing.plus(iconWidth),
                0,
                pixelsFromSpacing.plus(iconWidth),
                0)
    }

    /**
     * Square icon edge by height: 18dp, 16dp, or 14dp for other heights.
     */
    private fun getIconSize() = when (buttonData.buttonHeight) {
        PPButtonHeight.FIFTY_SIX -> DimenUtils.getPixelsFromDP(18, context)
        PPButtonHeight.FORTY_EIGHT -> DimenUtils.getPixelsFromDP(16, context)
        else -> DimenUtils.getPixelsFromDP(14, context)
    }

    /**
     * Gap between the icon and the text: 14dp, 12dp, or 10dp for other heights.
     */
    private fun getIconPaddingLeft() = when (buttonData.buttonHeight) {
        PPButtonHeight.FIFTY_SIX -> DimenUtils.getPixelsFromDP(14, context)
        PPButtonHeight.FORTY_EIGHT -> DimenUtils.getPixelsFromDP(12, context)
        else -> DimenUtils.getPixelsFromDP(10, context)
    }

    /**
     * The cast throws if baseData is not a PPButtonData. The object is kept by reference, so the
     * internal setters below change the caller's instance.
     */
    override fun setAtomData(baseData: BaseAtomModel) {
        super.setAtomData(baseData)
        buttonData = baseData as PPButtonData
        onAtomUpdated()
    }

    override fun getAtomData(): PPButtonData {
        return buttonData
    }

    internal fun setDisabled(isDisabled: Boolean) {
        buttonData.isDisabled = isDisabled
        onAtomUpdated()
    }

    internal fun setButtonType(buttonType: PPButtonType) {
        buttonData.buttonType = buttonType
        onAtomUpdated()
    }

    /**
     * Changes defaultText inside the current TextDataModel instead of replacing the model.
     */
    internal fun setTextInternal(text: String) {
        buttonData.textData.defaultText = text
        onAtomUpdated()
    }

    internal fun setTextInternal(textDataModel: TextDataModel) {
        buttonData.textData = textDataModel
        onAtomUpdated()
    }

    internal fun setTextDataInternal(textData: TextDataModel) {
        buttonData.textData = textData
        onAtomUpdated()
    }

    internal fun setButtonHeight(buttonHeight: PPButtonHeight) {
        buttonData.buttonHeight = buttonHeight
        onAtomUpdated()
    }

    internal fun setButtonIcon(drawable: Drawable) {
        buttonData.icon = drawable
        onAtomUpdated()
    }

    /**
     * Every change path ends here and rebuilds the whole UI.
     */
    override fun onAtomUpdated() {
        updateUi()
    }

}
