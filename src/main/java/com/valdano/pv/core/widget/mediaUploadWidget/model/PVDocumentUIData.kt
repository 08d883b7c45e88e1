/*
 * Holds the text, color and drawables used to render a document entry; every property is mutable
 * and nullable. Equality and hashing span all seven properties. For the two drawables this relies
 * on Drawable's identity-based equals, so only the same instance matches.
 */
package com.valdano.pv.core.widget.mediaUploadWidget.model

import android.graphics.drawable.Drawable

class PVDocumentUIData(
    var title :String? = null,
    var subtitle: String? = null,
    var subtitleColor: Int? = null,
    var actionText: String? = null,
    var placeholder: String?= null,
    var statusIcon: Drawable? = null,
    var containerBg: Drawable? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PVDocumentUIData) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (subtitleColor != other.subtitleColor) return false
        if (actionText != other.actionText) return false
        if (placeholder != other.placeholder) return false
        if (statusIcon != other.statusIcon) return false
        if (containerBg != other.containerBg) return false
        return true
    }

    override fun hashCode(): Int {
        // Nullable hashCode yields 0 for null, so an instance with every property null hashes to
        // 0. Since every property is a var, changing any of them changes the hash.
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + subtitleColor.hashCode()
        result = 31 * result + actionText.hashCode()
        result = 31 * result + placeholder.hashCode()
        result = 31 * result + statusIcon.hashCode()
        result = 31 * result + containerBg.hashCode()
        return result
    }

    override fun toString(): String {
        return "PVDocumentUIData(title=$title, subtitle=$subtitle, subtitleColor=$subtitleColor, actionText=$actionText, placeholder=$placeholder, statusIcon=$statusIcon, containerBg=$containerBg)"
    }

}
