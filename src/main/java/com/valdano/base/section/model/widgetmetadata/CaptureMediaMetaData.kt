/*
 * Wraps an integer media type, comparing and hashing instances by that value alone.
 */
package com.valdano.base.section.model.widgetmetadata

class CaptureMediaMetaData(val mediaType: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptureMediaMetaData) return false

        if (mediaType != other.mediaType) return false

        return true
    }

    override fun hashCode(): Int {
        // Equal mediaType gives equal hash, e.g. two with type 2 both hash to 2.
        return mediaType
    }

    override fun toString(): String {
        return "CaptureMediaMetaData(mediaType=$mediaType)"
    }


}
