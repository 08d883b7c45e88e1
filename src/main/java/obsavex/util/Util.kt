/*
 * Companion-object helpers for form widgets: dp-to-pixel conversion, rupee and paise parsing and
 * formatting with Indian digit grouping, drawable tinting, applying a LabelStyle to a text view,
 * checks on field default values, and case-insensitive substring highlighting. Paise text flows
 * from paiseToRupee(String) through validation into paiseToRupee(Long) and then
 * indianCurrencyFormat. Highlighting flows from generateSpannableTextForAllSubstrings into
 * getFinalStringBuilder.
 */
package obsavex.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat

import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.LongFieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.widgetmetadata.LabelStyle

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import obsavex.R
import obsavex.style.typography.TypographyFactory

class Util {

    companion object {

        @JvmStatic
        fun convertDpToPixels(dp: Float, context: Context?): Int {
            // A null context returns the dp value truncated as pixels. Otherwise the value is
            // scaled by display density and truncated, so 1.5 dp at density 1.5 gives 2.25 and
            // returns 2.
            if (context == null) return dp.toInt()
            return try {
                val resources = context.resources
                val metrics = resources.displayMetrics
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
            } catch (e: NullPointerException) {
                dp.toInt()
            }
        }

        /**
         * Strips only grouping commas and the rupee sign, so "₹1,23,456" becomes "123456" while
         * spaces or a decimal part are kept.
         */
        fun getAmountFromRupeeString(s: String): String {
            return s.replace(",", "")
                .replace("\u20b9", "")
        }

        fun getAmountWithCurrencySymbol(amount: String, currencyType: String): String {
            // Any code other than USD, including unknown ones, falls back to the rupee sign.
            val symbol: String = when(currencyType){
                "INR" -> "\u20b9"
                "USD" -> "\$"
                else -> "\u20b9"
            }
            return "${symbol}${amount}"
        }

        /**
         * Empty input gives an empty string, and "12" gives "1200". Text that is not a whole
         * number, such as "12.50", makes toLong throw NumberFormatException.
         */
        fun rupeesToPaise(amount: String): String {
            if (TextUtils.isEmpty(amount)) return ""
            else {
                val rupee = amount.toLong()
                return (rupee * 100).toString()
            }
        }

        fun paiseToRupee(paise: String?): String? {
            // Anything other than a non-empty run of ASCII digits returns "0" without parsing,
            // including text with a leading minus sign.
            return if (isPaiseInputValid(paise)) paiseToRupee(paise?.toLong()) else "0"
        }

        /**
         * Splits paise into whole rupees, grouped by indianCurrencyFormat, and a two-digit
         * remainder. 1234500 gives "12,345", 12305 gives "123.05" through the zero pad, 12345
         * gives "123.45", and null gives "0".
         */
        fun paiseToRupee(paise: Long?): String? {
            return paise?.let {
                if (paise % 100 == (0).toLong()) {
                    return indianCurrencyFormat((paise / 100).toDouble())
                } else {
                    if (paise % 100 < 10) {
                        return indianCurrencyFormat((paise / 100).toDouble()) + "." +
                            ("0" + paise % 100)
                    } else {
                        return indianCurrencyFormat((paise / 100).toDouble()) + "." +
                                paise % 100
                    }
                }
            } ?: "0"
        }

        /**
         * Formats with no grouping and a period separator whatever the device locale, then
         * regroups the integer digits. For 1234567, head "1234" is reversed to "4321", chunked to
         * "43,21" and reversed back to "12,34", giving "12,34,567". A minus sign and up to two
         * fraction digits are carried through.
         */
        private fun indianCurrencyFormat(number: Double): String {
            val formatter = DecimalFormat(
                "###.##",
                DecimalFormatSymbols(Locale.US)
            )
            val plain = formatter.format(number)
            val sign = if (plain.startsWith("-")) "-" else ""
            val intPart = plain.removePrefix("-").substringBefore('.')
            val fraction = plain.substringAfter('.', "")
            // Indian grouping: last three digits, then groups of two.
            val head = intPart.dropLast(3)
            val grouped = if (head.isEmpty()) intPart
                else head.reversed().chunked(2).joinToString(",").reversed() + "," + intPart.takeLast(3)
            return sign + grouped + (if (fraction.isEmpty()) "" else ".$fraction")
        }

        private fun isPaiseInputValid(paise: String?): Boolean {
            return !paise.isNullOrEmpty() && paise.matches(Regex("[0-9]+"))
        }


        fun getDrawable(context: Context, drawable: Int): Drawable? {
            return AppCompatResources.getDrawable(context, drawable)
        }

        fun tintDrawable(drawable: Drawable, tint: Int): Drawable {
            // Callers must use the returned drawable, because wrap may return a different object
            // from the one passed in.
            val drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, tint)
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP)
            return drawable
        }

        @JvmStatic
        fun isEmptyOrNull(text: String?): Boolean {
            // Only null and the exact empty string count, so " " returns false.
            return text == null || text.equals("")
        }

        /**
         * The JvmName keeps this wrapper from clashing with the extension below, which compiles to
         * a method with the same parameters.
         */
        @JvmName("applyStyleOn") fun applyStyle(textView: AppCompatTextView, style: LabelStyle) = textView.applyStyle(style)

        /**
         * Each attribute is applied only when present. The text appearance is set last, so a text
         * color defined in that appearance replaces the tint set above.
         */
        fun AppCompatTextView.applyStyle(style: LabelStyle) {
            style.textTint?.let {
                setTextColor(getTint(context, it))
            }
            style.alignment?.let {
                gravity = getAlignment(it)
            }
            style.textStyle?.let {
                TypographyFactory().get(it).apply {
                    TextViewCompat.setTextAppearance(this@applyStyle, this)
                }
            }

        }

        /**
         * Unrecognised values fall back to START, the same as LEFT.
         */
        private fun getAlignment(alignment: String): Int {
            return when (alignment) {
                "LEFT" -> Gravity.START
                "CENTER" -> Gravity.CENTER
                "RIGHT" -> Gravity.END
                else -> Gravity.START
            }
        }

        /**
         * Unrecognised names fall back to the primary text color, the same as TINT_TITLE.
         */
        private fun getTint(context: Context, tint: String): Int {
            return when (tint) {
                "TINT_TITLE" -> ContextCompat.getColor(context, R.color.colorTextPrimary)
                "TINT_HINT" -> ContextCompat.getColor(context, R.color.colorTextHintText)
                "TINT_SUBTITLE" -> ContextCompat.getColor(
                    context,
                    R.color.colorTextSecondary
                )
                else -> ContextCompat.getColor(context, R.color.colorTextPrimary)
            }
        }

        /**
         * Only string and long fields are compared, and any other type, including null, returns
         * false. For strings, a blank default never counts as changed, while a null default
         * becomes the text "null", which is not blank, and is compared by equality. For longs, a
         * null or 0L default returns false, and a default that is not a Long, such as the Int 5,
         * always returns true.
         */
        fun isDefaultValueChanged(
            fieldData: FieldData?,
            defaultValue: Any?
        ): Boolean {
            when (fieldData) {
                is StringFieldData -> {
                    return !(defaultValue.toString().isBlank() || fieldData?.getValue() == defaultValue)
                }
                is LongFieldData -> {
                    if (defaultValue?.equals(0L) == true || defaultValue == null) return false // defaultValue cannot be zero
                    return if (defaultValue is Long) {
                        fieldData.getValue() != defaultValue
                    } else true
                }
            }
            return false
        }

        fun isDefaultValuePrefilled(
            defaultValue: Any?
        ): Boolean {
            // Only a non-zero Long or a non-blank String counts as prefilled, so an Int returns
            // false.
            if (defaultValue is Long) return defaultValue != 0L
            else if (defaultValue is String) return defaultValue.toString().isNotBlank()
            return false
        }

        /**
         * Matching ignores case, and every start index is collected, including overlapping ones,
         * because the search resumes one character after each match: "aaa" with "aa" gives [0, 1].
         * Null or empty text, an empty subtext or no match returns fulltext unchanged, so null
         * stays null.
         */
        fun generateSpannableTextForAllSubstrings(
            fulltext: String?, subtext: String?, isUnderlined: Boolean, isBold: Boolean, spanColor: Int): CharSequence?{

            fulltext?.let { fullStr ->
                if(fullStr.isEmpty() || subtext.isNullOrEmpty()) return fulltext
                val mainSpannableBuilder = SpannableStringBuilder(fulltext)
                var subTextStartIndexes: ArrayList<Int> = ArrayList()
                val fullTextLowercase = fulltext.lowercase(Locale.getDefault())
                val subTextLowercase = subtext.lowercase(Locale.getDefault())
                var subTextIndex = fullTextLowercase.indexOf(subTextLowercase, startIndex = 0)
                if(subTextIndex >= 0) {
                    while (subTextIndex != -1) {
                        subTextStartIndexes.add(subTextIndex)
                        val updatedFullTextLowercase = fulltext.lowercase(Locale.getDefault())
                        val updatedSubTextLowercase = subtext.lowercase(Locale.getDefault())
                        val pos = subTextIndex + 1
                        subTextIndex =
                            updatedFullTextLowercase.indexOf(updatedSubTextLowercase, pos, true)
                    }
                    return getFinalStringBuilder(
                        mainSpannableBuilder, subTextStartIndexes, subtext, spanColor, isUnderlined, isBold
                    )
                }
                else return fulltext
            } ?: return fulltext
        }

        /**
         * Applies the chosen spans from each recorded start to start plus the subtext length, and
         * a spanColor of 0 skips the color span. INCLUSIVE_INCLUSIVE makes text later inserted at
         * either edge of a match take on its styling.
         */
        private fun getFinalStringBuilder(
            mainSpannableBuilder: SpannableStringBuilder,
            subTextStartIndexes: ArrayList<Int>,
            subText: String,
            spanColor: Int,
            isUnderline: Boolean,
            bold: Boolean
        ): CharSequence? {
            for(subTextIndex in subTextStartIndexes) {
                if(spanColor != 0) {
                    mainSpannableBuilder.setSpan(
                        ForegroundColorSpan(spanColor),
                        subTextIndex,
                        subText.length + subTextIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                if(isUnderline) mainSpannableBuilder.setSpan(
                    UnderlineSpan(),
                    subTextIndex,
                    subText.length + subTextIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                if(bold) mainSpannableBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    subTextIndex,
                    subText.length + subTextIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return mainSpannableBuilder
        }
    }
}
