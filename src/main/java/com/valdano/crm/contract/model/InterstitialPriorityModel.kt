/*
 * Gson-mapped ordering config in which integer keys each map to a list of strings.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class InterstitialPriorityModel(
  @SerializedName("orderingConfig") val orderingConfig: HashMap<Int, List<String>>
)
