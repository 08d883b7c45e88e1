/*
 * Cleans file names and pulls a download's file name out of HTTP response headers, without keeping
 * any state between calls.
 */
package com.daltavia.network

import java.net.URLDecoder
import java.util.regex.Pattern

object FileUtil {
    fun removeSpecialCharacters(path: String): String {
        // The extension is the text after the last dot, or empty when there is no dot; for
        // example, "my-file.p_df" gives "p_df" and then "pdf".
        val ext = path.substringAfterLast('.', "")
        val extNoSplChar = ext.replace("[^A-Za-z0-9 ]".toRegex(), "")
        val finalName =
            if (extNoSplChar.isEmpty()) {
                path.replace("[^A-Za-z0-9 ]".toRegex(), "")
                    .replace(extNoSplChar, "")
            } else {
                // For example, "my-file.p_df" strips to "myfilepdf", loses the "pdf" suffix and
                // gets it back after a dot, giving "myfile.pdf".
                path
                    .replace("[^A-Za-z0-9 ]".toRegex(), "")
                    .removeSuffix(extNoSplChar) + "." + extNoSplChar
            }
        return finalName
    }

    fun getFileNameFromHeader(headers: Map<String, List<String?>>?): String? {
        if (headers.isNullOrEmpty()) {
            return null
        }
        // Only the exact lower-case key is looked up, and only its first value is used.
        if (headers.containsKey("content-disposition")) {
            val contentDispositionHeader = headers["content-disposition"]?.firstOrNull()
            if (contentDispositionHeader.isNullOrBlank()) {
                return null
            }
            // This matches both "filename=" and "filename*=", and captures either a quoted value
            // or text up to ';' or a newline.
            val pattern = Pattern.compile("filename[^;=\\n]*=((['\"]).*?\\2|[^;\\n]*)")
            val matcher = pattern.matcher(contentDispositionHeader)
            if (matcher.find()) {
                return try {
                    // Percent-escapes are decoded; a malformed escape makes the raw captured text
                    // come back unchanged.
                    URLDecoder.decode(matcher.group(1), "UTF-8")
                } catch (e: IllegalArgumentException) {
                    matcher.group(1)
                }
            }
        }
        return null
    }
}
