/*
 * Bundles the inputs of a media fetch: a source list, a label, a callback and media data, each
 * optional with a null default. Equality is by value over those four fields, written out by hand
 * the way a data class would do it.
 */
package com.valdano.base.section.model

import com.valdano.base.section.model.contracts.ShadowMediaFetchCallback

class FetchMediaConfig(
    val mediaSources: List<String>? = null,
    val label: String? = null,
    val mediaFetchCallback: ShadowMediaFetchCallback? = null,
    val data: BaseMediaData? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FetchMediaConfig) return false

        if (mediaSources != other.mediaSources) return false
        if (label != other.label) return false
        if (mediaFetchCallback != other.mediaFetchCallback) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Folds the four field hashes together with multiplier 31, a null field counting as 0, so
     * equal configs hash alike; a config with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = mediaSources?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (mediaFetchCallback?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FetchMediaConfig(mediaSources=$mediaSources, label=$label, mediaFetchCallback=$mediaFetchCallback, data=$data)"
    }
}
