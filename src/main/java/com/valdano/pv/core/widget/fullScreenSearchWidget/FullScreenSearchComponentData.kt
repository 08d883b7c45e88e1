/*
 * Describes a full-screen search widget as Gson reads it. It holds placeholder texts, the search
 * request with its paging payload, a message tied to a seen offset, content for empty results, a
 * default item and manual-input settings. The nested classes implement Serializable.
 * cloneSectionNonNullProperties merges another instance into this one field by field.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData

import java.io.Serializable

class FullScreenSearchComponentData : SectionComponentData() {

    @SerializedName("placeholder")
    var placeholder: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("validateSectionFromWeb")
    var validateSectionFromWeb: Boolean? = null

    @SerializedName("preSearchDetails")
    var preSearchDetails: PreSearchDetails? = null

    @SerializedName("requestDetails")
    var requestDetails: RequestDetails? = null

    @SerializedName("maxSeenOffsetDetails")
    var maxSeenOffsetDetails: MaxSeenOffsetDetails? = null

    @SerializedName("emptyResultFallbackDetails")
    var emptyResultFallbackDetails: EmptyResultFallbackDetails? = null

    @SerializedName("defaultValue")
    var defaultValue: SearchItem? = null

    /**
     * Defaults to true when the JSON omits the key, unlike the nullable fields around it.
     */
    @SerializedName("manualInputAllowed")
    var manualInputAllowed: Boolean = true

    @SerializedName("manualInputText")
    var manualInputText: String? = null


    /**
     * Each listed field is replaced only when the argument's value is non-null, so a sparse update
     * leaves the rest intact. Nested objects are assigned by reference, not merged, so a partial
     * requestDetails replaces the whole current one. Arguments of other types change nothing.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is FullScreenSearchComponentData) {
            sectionComponentData.url?.also { this.url = it }
            sectionComponentData.validateSectionFromWeb?.also { this.validateSectionFromWeb = it }
            sectionComponentData.preSearchDetails?.also { this.preSearchDetails = it }
            sectionComponentData.requestDetails?.also { this.requestDetails = it }
            sectionComponentData.maxSeenOffsetDetails?.also { this.maxSeenOffsetDetails = it }
            sectionComponentData.emptyResultFallbackDetails?.also { this.emptyResultFallbackDetails = it }
            sectionComponentData.placeholder?.also { this.placeholder = it }
            sectionComponentData.defaultValue?.also { this.defaultValue = it }
        }
        return this
    }


    class PreSearchDetails : Serializable {

        @SerializedName("assetDetail")
        var assetDetail: String? = null

        @SerializedName("searchBarPlaceholder")
        var searchBarPlaceholder: String? = null
    }

    /**
     * Settings for the search call. debounceCallIntervalInMs is a Long while requestTimeoutInMs is
     * an Int. Every value is nullable, so callers must supply their own fallbacks.
     */
    class RequestDetails : Serializable {

        @SerializedName("httpMethod")
        var httpMethod: String? = null

        @SerializedName("url")
        var url: String? = null

        @SerializedName("payload")
        var payload: Payload? = null

        @SerializedName("pageSize")
        var pageSize: Int? = null

        @SerializedName("minimumSearchTextLength")
        var minimumSearchTextLength: Int? = null

        @SerializedName("callFailureMessage")
        var callFailureMessage: String? = null

        @SerializedName("debounceCallIntervalInMs")
        var debounceCallIntervalInMs: Long? = null

        @SerializedName("requestTimeoutInMs")
        var requestTimeoutInMs: Int? = null

    }

    /**
     * isMessageEnabled starts as false rather than null, so an absent key reads as disabled.
     */
    class MaxSeenOffsetDetails : Serializable {

        @SerializedName("offset")
        var offset: Int? = null

        @SerializedName("message")
        var message: String? = null

        @SerializedName("isMessageEnabled")
        var isMessageEnabled: Boolean? = false

    }

    /**
     * Content for the empty-result state: a message, a code and an image URL, each optional.
     */
    class EmptyResultFallbackDetails : Serializable {

        @SerializedName("message")
        var message: String? = null

        @SerializedName("code")
        var code: String? = null

        @SerializedName("imageUrl")
        var imageUrl: String? = null

    }

    /**
     * Request body. Its pageSize is separate from RequestDetails.pageSize, and this class does not
     * reconcile the two.
     */
    class Payload : Serializable {

        @SerializedName("pageSize")
        var pageSize: Int? = null

        @SerializedName("pageNumber")
        var pageNumber: Int? = null

        @SerializedName("searchString")
        var searchString: String? = null

        @SerializedName("sourceConfig")
        var sourceConfig: SourceConfig? = null

    }

    /**
     * Source settings nested in the payload; every field is a free-form string.
     */
    class SourceConfig : Serializable {

        @SerializedName("tenant")
        var tenant: String? = null

        @SerializedName("type")
        var type: String? = null

        @SerializedName("category")
        var category: String? = null

        @SerializedName("filterOnColumnName")
        var filterOnColumnName: String? = null

        @SerializedName("filterPattern")
        var filterPattern: String? = null

        @SerializedName("sortingPattern")
        var sortingPattern: String? = null

    }
}
