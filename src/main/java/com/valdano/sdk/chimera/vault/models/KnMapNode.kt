/*
 * Node tagged MAP through its parent constructor, carrying a Gson-mapped string-to-string map.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KnMapNode (
    @SerializedName("nodeMap")
    var nodeMap: Map<String, String>
) : KnNode(KnNodeType.MAP.type), Serializable
