package com.valdano.pv.core.util.widget

/**
 * Kinds of document-number format parts: a run of characters (LENGTH), a fixed SEPARATOR, or the VALUE.
 */
enum class DocumentFieldFormatType {
    LENGTH,
    SEPARATOR,
    VALUE
}
