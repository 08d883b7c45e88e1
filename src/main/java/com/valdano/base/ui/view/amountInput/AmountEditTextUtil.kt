/*
 * Reformats raw amount text into Indian digit grouping with at most two decimals, and rejects
 * edits that break that format. getFormattedText checks the input first. format then splits at the
 * decimal point, strips non-digits and leading zeros from the whole part, groups it and reattaches
 * the cleaned fraction. The last accepted result is kept so that a rejected edit returns the
 * previous text, which ties one instance to one field.
 */
package com.valdano.base.ui.view.amountInput

import android.text.TextUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AmountEditTextUtil {

    companion object {
        /**
         * Locale.US fixes the grouping separator to a comma and the decimal separator to a period,
         * whatever the device locale.
         */
        private val symbols = DecimalFormatSymbols(Locale.US)
        private val GROUPING_SEPARATOR = symbols.groupingSeparator
        private val DECIMAL_SEPARATOR = symbols.decimalSeparator
        /**
         * Matches every character that is not a digit or the decimal separator.
         */
        private val mNumberFilterRegex = "[^\\d\\${DECIMAL_SEPARATOR}]"
    }

    private var mPreviousText = ""

    fun getFormattedText(text: String) : String {
        // Rejected cases are more than two decimals, a comma after the decimal point, or more than
        // one decimal point; e.g. after "12.34" is accepted, typing "12.345" returns "12.34".
        if (decimalDigitLimitReached(text) || hasInvalidGroupingSeparator(text) || countMatches(
                text
            ) > 1
        ) {
            return mPreviousText
        }
        // A lone separator becomes "0." so that the field shows a leading zero.
        val formattedAmount = format(if (text == DECIMAL_SEPARATOR.toString()) "0$text" else text)
        mPreviousText = formattedAmount
        return formattedAmount
    }

    private fun decimalDigitLimitReached(text: String): Boolean {
        if (text.contains(DECIMAL_SEPARATOR)) {
            val parts = splitOriginalText(text)
            if (parts.isNotEmpty() && parts[parts.size - 1].length > 2)
                return true
        }
        return false
    }

    private fun splitOriginalText(original: String): Array<String> {
        // Kotlin's split keeps trailing empty parts, so "12." yields ["12", ""] and the trailing
        // point survives formatting.
        return original.split("\\.".toRegex()).toTypedArray()
    }

    private fun format(original: String): String {
        val texts = splitOriginalText(original)
        // Leading zeros are removed but a lone zero is kept, so "007" becomes "7" and "000"
        // becomes "0".
        var formatted = indianCurrencyFormat(
            texts[0].replace(
                mNumberFilterRegex.toRegex(), ""
            ).replaceFirst(
                "^0+(?!$)".toRegex(), ""
            )
        )
        formatted = removeStart(formatted, GROUPING_SEPARATOR.toString())

        if (texts.size > 1) {
            texts[1] = texts[1].replace(mNumberFilterRegex.toRegex(), "")
            formatted += "$DECIMAL_SEPARATOR${texts[1]}"
        }
        return formatted
    }

    private fun indianCurrencyFormat(number: String?): String {
        return if (isNullOrEmpty(number)) "" else try {
            indianCurrencyFormat(number!!.toDouble())
        } catch (e: NumberFormatException) { "" }
    }

    private fun isNullOrEmpty(string: String?): Boolean {
        return string == null || string == ""
    }

    private fun indianCurrencyFormat(number: Double): String {
        // DecimalFormat applies only one grouping size, so the Indian grouping (last three
        // digits, then pairs) is built here from the ungrouped text.
        val plain = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(number)
        val intEnd = plain.indexOf(DECIMAL_SEPARATOR).let { if (it < 0) plain.length else it }
        val digits = plain.substring(0, intEnd)
        // Worked case: 1234567 takes the head "12,34" from reversed pairs of "1234", giving
        // "12,34,567". Three or fewer digits are returned ungrouped.
        if (digits.length <= 3) return plain
        val head = digits.substring(0, digits.length - 3).reversed().chunked(2)
            .joinToString(GROUPING_SEPARATOR.toString()).reversed()
        return head + GROUPING_SEPARATOR + digits.substring(digits.length - 3) + plain.substring(intEnd)
    }

    private fun removeStart(text: String, remove: String): String {
        return if (TextUtils.isEmpty(text)) text else if (text.startsWith(remove)) text.substring(
            remove.length
        ) else text
    }


    private fun countMatches(text: String): Int {
        if (TextUtils.isEmpty(text)) {
            return 0
        }
        var count = 0
        for (element in text) {
            if (element == DECIMAL_SEPARATOR) {
                count++
            }
        }
        return count
    }

    private fun hasInvalidGroupingSeparator(text: String): Boolean {
        return text.contains(GROUPING_SEPARATOR)
                && text.contains(DECIMAL_SEPARATOR)
                && text.indexOf(DECIMAL_SEPARATOR) < text.lastIndexOf(GROUPING_SEPARATOR)
    }
}
