/*
 * Gson-mapped configuration for a grouped, optionally searchable selection list, extending the
 * shared section data model. Nested serializable classes describe the groups, their items and an
 * optional error message. cloneSectionNonNullProperties merges another instance's values into this
 * one in place and returns it, so a later payload can update a partly filled object.
 */
package com.valdano.pv.core.widget.searchablelist

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.SectionComponentData
import java.io.Serializable

class SearchableListComponentData : SectionComponentData() {

    @SerializedName("listGroups")
    var listGroups: ArrayList<ListGroup>? = null

    @SerializedName("sourceUrl")
    var sourceUrl: String? = null

    @SerializedName("selectedIconUrl")
    var selectedIconUrl: String? = null

    @SerializedName("unselectedIconUrl")
    var unselectedIconUrl: String? = null

    /**
     * The Boolean flags have non-null defaults, so a payload that omits them still gives these
     * values.
     */
    @SerializedName("showIcon")
    var showIcon: Boolean = true

    @SerializedName("enableSearch")
    var enableSearch: Boolean = false

    @SerializedName("error")
    var error: ErrorData? = null

    @SerializedName("defaultValue")
    var defaultValue: List<String>? = null

    @SerializedName("enableMultiSelect")
    var enableMultiSelect: Boolean = true

    @SerializedName("searchHint")
    var searchHint: String? = null

    /**
     * Each nullable field keeps its current value when the incoming one is null. The three
     * Booleans are always copied, so an incoming object built with defaults resets them: showIcon
     * false here becomes true. Any other type, including null, leaves this object unchanged.
     */
    override fun cloneSectionNonNullProperties(sectionComponentData: SectionComponentData?): SectionComponentData {
        if (sectionComponentData is SearchableListComponentData) {
            listGroups = sectionComponentData.listGroups ?: listGroups
            sourceUrl = sectionComponentData.sourceUrl ?: sourceUrl
            selectedIconUrl = sectionComponentData.selectedIconUrl ?: selectedIconUrl
            unselectedIconUrl = sectionComponentData.unselectedIconUrl ?: unselectedIconUrl
            enableSearch = sectionComponentData.enableSearch
            showIcon = sectionComponentData.showIcon
            enableMultiSelect = sectionComponentData.enableMultiSelect
            error = sectionComponentData.error ?: error
            defaultValue = sectionComponentData.defaultValue ?: defaultValue
            searchHint = sectionComponentData.searchHint ?: searchHint
        }
        return this
    }

    data class SearchableListItem(
        @SerializedName("value")
        val value: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("imageUrl")
        val imageUrl: String?
    ) : Serializable

    data class ListGroup(
        @SerializedName("title")
        val title: String,
        @SerializedName("listItems")
        val listItems: List<SearchableListItem>
    ) : Serializable

    /**
     * Both fields default to null, so a payload may give either one alone.
     */
    data class ErrorData(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null
    ) : Serializable
}
