/*
 * Collects static helpers for the PV screens: turning HTML into styled text, decoding bitmaps from
 * files, resolving colors and dp sizes, restyling buttons and icons, and building tooltips. Each
 * helper stands alone and keeps no state between calls. Several helpers are Kotlin extension
 * functions that change the layout params of the view in place. getSpannableString and
 * getToolTipView hold most of the logic; the rest mainly pass through to Android or Util.
 */
package com.valdano.pv.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.ui.databinding.NcTooltipWidgetBinding
import com.valdano.base.ui.util.Util
import obsavex.view.tooltipView.TooltipView as ViewTooltip
import com.valdano.base.ui.view.tooltip.ViewTooltipVM
import com.valdano.pv.R.layout

import java.util.Locale

import obsavex.R.color
import obsavex.R.dimen
import obsavex.R.drawable

/**
 * Util class to support PV functionalities
 */
object PVUtil {
    @JvmStatic
    fun getSpannable(htmlMessage: String?): Spanned {
        // The API N branch passes a flags argument, and the older branch uses the single-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlMessage,
                Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(htmlMessage)
        }
    }

    fun getBitmapFromFilePath(filePath: String?): Bitmap? {
        val options = BitmapFactory.Options()
        // Default options decode the full-size image; BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options)
    }

    @JvmStatic
    fun isEmptyOrNull(text: String?): Boolean {
        // Only null and "" count as empty; a string holding only spaces returns false.
        return text == null || text == ""
    }

    /**
     * This is a utility function to get the color by using ContextCompat lib.
     *
     * @param context Application Context
     * @param res     For getting color from the application resource
     * @return Color
     */
    @JvmStatic
    fun getColor(context: Context?, res: Int): Int {
        // A null context fails here with a NullPointerException before ContextCompat is called.
        return ContextCompat.getColor(context!!, res)
    }

    @JvmStatic
    fun getColorFromAttr(context: Context, attribute: Int): Int = Util.getColorFromAttr(context, attribute)

    /*** Following method is used for setting the background style of the element in Button*/
    fun AppCompatTextView.applyBackgroundStyle(backgroundStyle: String) {
        // Only "ROUNDED" is handled; any other value leaves the view untouched.
        when(backgroundStyle){
            "ROUNDED" -> {
                // These fresh LinearLayout params replace the old ones, so any weight or gravity
                // set on the old params is lost and the width becomes full-width.
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val paddingInPixelsRounded = Util.convertDpToPixels(24f, context)
                // Retain existing margins while setting the bottom margin
                val existingLayoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
                val leftMargin = existingLayoutParams?.leftMargin ?: 0
                val topMargin = existingLayoutParams?.topMargin ?: 0
                val rightMargin = existingLayoutParams?.rightMargin ?: 0
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, paddingInPixelsRounded)
                this.layoutParams = layoutParams
                this.setBackgroundResource(drawable.background_button_brand_rounded_corner)
            }
        }
    }


    /*** Following method is used for setting the size of the element based on the effect */
    @JvmName("applyEffectOn") fun applyEffect(view: AppCompatImageView, effect: String) = view.applyEffect(effect)

    fun AppCompatImageView.applyEffect(effect: String) {
        // SMALL, MEDIUM and LARGE each pick a dimension resource, and any other value falls back
        // to SMALL's.
        val paddingResource = when(effect){
            "SMALL" -> dimen.default_space_24
            "MEDIUM" -> dimen.default_space_40
            "LARGE" -> dimen.default_space_56
            else -> dimen.default_space_24 //Default
        }
        val paddingInPixels = context.resources.getDimensionPixelOffset(paddingResource)
        // Height and width take the same value, so the icon is always square; the view must
        // already have layout params.
        layoutParams.height = paddingInPixels
        layoutParams.width = paddingInPixels
    }

    /*** Following method will convert dp to pixels */
    fun convertDpToPixels(dp: Int, context: Context): Int {
        return try {
            // toInt truncates, so 10 dp at density 2.75 gives 27.5 and becomes 27.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
        } catch (ex: NullPointerException) {
            // If resources cannot be read, the raw dp value is returned as a pixel count.
            dp
        }
    }


    @JvmStatic
    fun getSpannableString(
        fulltext: String?,
        subtext: String?,
        isUnderlined: Boolean,
        isBold: Boolean,
        spanColor: Int,
        clickableSpan: ClickableSpan?
    ): CharSequence? {
        // With nothing to style, the text comes back as it was, with no spans.
        if (fulltext.isNullOrEmpty() || subtext.isNullOrEmpty()) {
            return fulltext
        }
        val ss = SpannableStringBuilder(fulltext)
        val fullTextLowerCase = fulltext.lowercase(Locale.getDefault())
        val subTextLowerCase = subtext.lowercase(Locale.getDefault())
        // The match ignores case and finds only the first occurrence; for "Read Terms", "terms"
        // gives i = 5, and the spans cover 5 to 10 of the original text.
        val i = fullTextLowerCase.indexOf(subTextLowerCase)
        if (i < 0) return fulltext
        if (clickableSpan != null)
            // INCLUSIVE_INCLUSIVE makes the span grow when text is inserted at either edge.
            ss.setSpan(clickableSpan, i, i + subtext.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // A color of 0 means no color span is added.
        if (spanColor != 0) ss.setSpan(
            ForegroundColorSpan(spanColor),
            i,
            i + subtext.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        if (isUnderlined) ss.setSpan(UnderlineSpan(), i, i + subtext.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        if (isBold) ss.setSpan(StyleSpan(Typeface.BOLD), i, i + subtext.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return ss
    }

    fun getToolTipView(
        context: Context,
        view: View,
        viewTooltipComponentData: ViewTooltipComponentData
    ): ViewTooltip {
        // The layout is inflated with no parent, so the tooltip itself hosts the view.
        val binding = DataBindingUtil.inflate<NcTooltipWidgetBinding>(
            LayoutInflater.from(context),
            layout.nc_tooltip_widget, null, false
        )
        val viewTooltipVM = ViewTooltipVM(viewTooltipComponentData)
        binding.vm = viewTooltipVM
        binding.tooltipText.setTextColor(context.getColor(color.lego_colorUILite))
        // The tooltip hides on its own only when timer is non-null and non-zero; otherwise it
        // closes when tapped.
        val autoHide = (viewTooltipComponentData.timer != null && viewTooltipComponentData.timer != 0L)
        val distanceWithView = context.resources
            .getDimensionPixelOffset(dimen.default_space_4)
        val marginInDP = context.resources
            .getDimensionPixelOffset(dimen.default_space_16)
        val arrowWidth = context.resources
            .getDimensionPixelOffset(dimen.default_space_10)
        val arrowHeight = context.resources
            .getDimensionPixelOffset(dimen.default_space_12)
        val roundPx = context.resources
            .getDimensionPixelOffset(dimen.default_space_12)
        // The sizes come from the dimension resources above: a gap from the anchor, left and right
        // margins, arrow size and corner radius. The tooltip fades in over 100 ms and takes the
        // side given by direction.
        val tooltip = ViewTooltip
            .on(view)
            .customView(binding)
            .dataBinding(binding)
            .arrowHeight(arrowHeight)
            .distanceWithView(distanceWithView)
            .arrowWidth(arrowWidth)
            .clickToHide(true)
            .autoHide(autoHide, viewTooltipComponentData.timer)
            .corner(roundPx)
            .applyShadow(true)
            .position(viewTooltipComponentData.direction)
            .margin(marginInDP, 0, marginInDP, 0)
            .animation(ViewTooltip.FadeTooltipAnimation(100L))
        return tooltip
    }
}
