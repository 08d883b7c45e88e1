package com.valdano.crm.db

import android.database.DatabaseUtils

internal object SQLEscape {

  /**
   * Wraps [string] in single quotes and doubles any single quotes inside it, using
   * [DatabaseUtils.sqlEscapeString] and falling back to a manual escape if that call fails.
   * @param string The object being escaped
   * @return The escaped string wrapped in single quotes
   */
  @JvmStatic
  fun escapeString(string: String) : String {
    // Either branch returns the string wrapped in single quotes with inner quotes doubled.
    return try {
      DatabaseUtils.sqlEscapeString(string)
    } catch (exception: Exception) {
      // Fallback builds the same form by hand, e.g. it's becomes 'it''s'.
      val sb = StringBuilder()
      sb.append('\'')
      // A string with no quote is appended whole, skipping the per-character loop.
      if (string.contains('\'')) {
        for (c in string.toCharArray()) {
          if (c == '\'') {
            sb.append('\'').append(c)
          } else {
            sb.append(c)
          }
        }
      } else {
        sb.append(string)
      }
      sb.append('\'')
      sb.toString()
    }
  }
}
