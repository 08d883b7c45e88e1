/*
 * Quotes a string as an SQL literal for hand-built raw queries, such as the IN lists from
 * BaseDao.joinToStringRawQuery. It tries DatabaseUtils.sqlEscapeString first and falls back to
 * manual quoting if that throws.
 */
package com.valdano.appandroid.bullhorn.datasource.database

import android.database.DatabaseUtils

object SQLEscape {
    @JvmStatic
    fun escapeString(string: String): String {

        try {
            return DatabaseUtils.sqlEscapeString(string)
        }catch (ex: Exception) {
            // The fallback wraps the text in single quotes and doubles each inner single quote, so
            // it's becomes 'it''s'.
            val builder = StringBuilder()
            builder.append('\'')
            if (string.indexOf('\'') != -1) {
                string.toCharArray().forEach {
                    if (it == '\'') {
                        builder.append('\'')
                    }
                    builder.append(it)
                }
            }else {
                builder.append(string)
            }
            builder.append('\'')
            return builder.toString()
        }

    }
}
