/*
 * Gson-mapped holder for an optional visibility importance string.
 */
package com.valdano.crm.contract.model

import com.google.gson.annotations.SerializedName

data class DrawerProperties(
  @SerializedName("visibilityImportance")
  val visibilityImportance: String? = null
)
