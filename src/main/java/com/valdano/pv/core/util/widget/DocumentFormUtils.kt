/*
 * Gives letter spacing for a document type name, ignoring case, with zero for unknown types.
 */
package com.valdano.pv.core.util.widget

enum class DocumentFormUtils(val letterSpace: Float) {
    PAN(0.36f),
    AADHAAR_UID(0.2f),
    AADHAAR_VID(0.1f),
    DEFAULT(0f);

    companion object {
        fun getLetterSpacing(type: String): Float {
            return values().find { it.name.equals(type, true) }?.letterSpace ?: DEFAULT.letterSpace
        }
    }
}
