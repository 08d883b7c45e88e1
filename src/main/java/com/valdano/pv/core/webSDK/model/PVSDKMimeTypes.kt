/*
 * Maps document and image kinds to a MIME type and accepted extensions, with a name lookup that
 * falls back to UNKNOWN.
 */
package com.valdano.pv.core.webSDK.model

enum class PVSDKMimeTypes(val fileType:String,val fileExtension: Array<String?>) {
    PDF("application/pdf", arrayOf(".pdf")),
    DOC("application/msword", arrayOf(".doc")),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", arrayOf(".docx")),
    JPEG("image/*", arrayOf(".jpeg", ".jpg")),
    PNG("image/*", arrayOf(".png")),
    UNKNOWN("", arrayOf(""));

    companion object {
        /**
         * Matching uses the constant name and is case-sensitive: "PDF" gives PDF, while "pdf",
         * "application/pdf" or null give UNKNOWN.
         */
        fun from(value : String?) : PVSDKMimeTypes {
            for (types in values()) {
                if (value == types.name) {
                    return types
                }
            }
            return UNKNOWN
        }
    }
}
