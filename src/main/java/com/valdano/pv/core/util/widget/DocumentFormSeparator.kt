/*
 * Maps a separator name, ignoring case, to its character, and falls back to a space.
 */
package com.valdano.pv.core.util.widget

enum class DocumentFormSeparator(var value: String) {

    SPACE(" "),
    CHARACTER_X("X");

    companion object {
        fun getValueByName(separator: String): String {
            return values().find { it.name.equals(separator, true) }?.value ?: SPACE.value
        }
    }
}
