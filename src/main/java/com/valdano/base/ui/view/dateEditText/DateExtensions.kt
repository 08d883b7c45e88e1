/*
 * Parses and formats dates with a new US-locale SimpleDateFormat built from the given pattern on
 * every call.
 */
package com.valdano.base.ui.view.dateEditText

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.toDate(format: String): Date? {
    return SimpleDateFormat(format, Locale.US).parse(this)
}

fun Date.toString(format: String): String {
    return SimpleDateFormat(format, Locale.US).format(this)
}
