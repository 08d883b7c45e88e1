/*
 * Describes one script dependency by name, id and numeric version, plus a list of path regex
 * strings; every property is mutable.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class ScriptDependency(
  @SerializedName("name")
  var name: String,
  @SerializedName("version")
  var version: Long,
  @SerializedName("id")
  var id: String,
  @SerializedName("pathRegexes")
  var pathRegexes: List<String>
)
