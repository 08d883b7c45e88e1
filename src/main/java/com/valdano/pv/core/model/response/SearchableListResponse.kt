/*
 * Serializable Gson model whose only field is the list of groups from the listGroups key, not
 * nullable.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.widget.searchablelist.SearchableListComponentData
import java.io.Serializable

data class SearchableListResponse(@SerializedName("listGroups") val listGroups : List<SearchableListComponentData.ListGroup>):Serializable
