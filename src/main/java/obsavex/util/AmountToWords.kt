/*
 * Spells a whole amount in words using Indian grouping into crore, lakh, thousand and a final
 * three-digit group, with every word taken from string and array resources. convertAmountToWords
 * splits the number, spells each nonzero group with convertChunk and joins the parts with spaces.
 * The crore count is spelled recursively, so 100 crore or more is split again. Negative input
 * gives an empty string, since no group comes out positive.
 */
package obsavex.util

import android.content.Context

import obsavex.R

object AmountToWords {

    fun convertAmountToWords(number: Long, context: Context): String {
        if (number == 0L) return context.resources.getString(R.string.zero)

        val units = context.resources.getStringArray(R.array.units)
        val teens = context.resources.getStringArray(R.array.teens)
        val tens = context.resources.getStringArray(R.array.tens)

        // Indian numbering: crore = 10^7, lakh = 10^5
        val crore = number / 10000000L
        // Example: 123456789 splits into crore 12, lakh 34, thousand 56 and hundred 789.
        val lakh = ((number % 10000000L) / 100000L).toInt()
        val thousand = ((number % 100000L) / 1000L).toInt()
        val hundred = (number % 1000L).toInt()

        val parts = mutableListOf<String>()

        if (crore > 0) parts.add("${convertAmountToWords(crore, context)} ${context.resources.getString(R.string.crore)}")
        if (lakh > 0) parts.add("${convertChunk(units, context, teens, tens, lakh)} ${context.resources.getString(R.string.lakh)}")
        if (thousand > 0) parts.add("${convertChunk(units, context, teens, tens, thousand)} ${context.resources.getString(R.string.thousand)}")
        if (hundred > 0) parts.add(convertChunk(units, context, teens, tens, hundred))

        return parts.joinToString(" ")
    }

    /**
     * Handles 0 to 999, which the group sizes above guarantee; units and tens are indexed by
     * digit, and teens by the remainder minus 10.
     */
    private fun convertChunk(
        units: Array<String>,
        context: Context,
        teens: Array<String>,
        tens: Array<String>,
        number: Int
    ): String {
        if (number == 0) return ""

        val hundreds = number / 100
        val remainder = number % 100
        val sb = StringBuilder()

        /* Hundreds */
        if (hundreds > 0) sb.append("${units[hundreds]} ${context.resources.getString(R.string.hundred)}")

        /* Tens & Units */
        if (remainder > 0) {
            // The and-word appears only between a hundreds part and a nonzero remainder, so 305
            // gets it and 300 does not.
            if (hundreds > 0) sb.append(" ${context.resources.getString(R.string.and)} ")
            when {
                /* 1-9 */
                remainder < 10 -> sb.append(units[remainder])
                /* 10-19 */
                remainder < 20 -> sb.append(teens[remainder - 10])
                /* 20-99 */
                else -> {
                    val ten = remainder / 10
                    val unit = remainder % 10
                    sb.append(tens[ten])
                    if (unit > 0) sb.append(" ${units[unit]}")
                }
            }
        }

        return sb.toString()
    }
}
