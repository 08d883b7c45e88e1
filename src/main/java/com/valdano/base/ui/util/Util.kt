/*
 * Holds static UI helpers: dp-to-pixel conversion, theme attribute lookups for colors and strings,
 * and a builder that styles the first case-insensitive match of a substring inside a text. The
 * helpers keep no state and are independent of each other. getSpannableString resolves its color
 * through getColor, and the amount input uses getStringFromAttr for its default hint.
 */
package com.valdano.base.ui.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat
import java.util.Locale

class Util {
    companion object {
        @JvmStatic
        fun convertDpToPixels(dp: Float, context: Context?): Int {
            // With no context there are no display metrics, so the dp value is truncated and
            // returned unconverted. Otherwise density scaling is applied and the result is
            // truncated toward zero, e.g. 10.5 dp at density 2.0 gives 21 px.
            return if (context == null) {
                dp.toInt()
            } else {
                val px: Float? = try {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        context.resources.displayMetrics
                    )
                } catch (e: NullPointerException) {
                    return dp.toInt()
                }
                px!!.toInt()
            }
        }

        fun getSpannableString(
            context: Context,
            fulltext: String?,
            subtext: String?,
            isUnderlined: Boolean,
            isBold: Boolean,
            spanColor: Int,
            clickableSpan: ClickableSpan?
        ): CharSequence? {
            // Starts as the input, so empty arguments or a subtext that is not found return
            // fulltext unchanged and without spans.
            var to: CharSequence? = fulltext
            if (!fulltext.isNullOrEmpty() && !subtext.isNullOrEmpty()) {
                val builder = SpannableStringBuilder(fulltext)
                val lowerFulltext = fulltext.lowercase(Locale.getDefault())
                val lowerSubtext = subtext.lowercase(Locale.getDefault())
                // Matching is case-insensitive and only the first occurrence is styled; e.g.
                // fulltext "Read Terms here" with subtext "terms" gives start 5, and the spans
                // cover 5 until 10.
                val start = lowerFulltext.indexOf(lowerSubtext)
                if (start >= 0) {
                    if (clickableSpan != null) {
                        builder.setSpan(clickableSpan, start, subtext.length + start,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    // spanColor is a color resource id resolved through getColor, and 0 means no
                    // color span.
                    if (spanColor != 0) {
                        builder.setSpan(ForegroundColorSpan(getColor(context, spanColor)), start,
                            subtext.length + start, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    if (isUnderlined) {
                        builder.setSpan(UnderlineSpan(), start, subtext.length + start,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    if (isBold) {
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, subtext.length + start,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    to = builder
                }
            }
            return to
        }

        fun getColor(context: Context, color: Int) = ContextCompat.getColor(context, color)
        @JvmStatic
        fun getColorFromAttr(context: Context, attr: Int): Int {
            val typedValue = TypedValue()
            // References are resolved; a color resource is read by its resourceId, and a literal
            // color value is returned as is.
            context.theme.resolveAttribute(attr, typedValue, true)
            return if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
        }

        /**
         * The attribute must resolve to a string resource, since the text is loaded by its
         * resourceId.
         */
        fun getStringFromAttr(context: Context, attr: Int): String {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(attr, typedValue, true)
            return context.getString(typedValue.resourceId)
        }
    }
}
