/*
 * List node whose entries are strings read from "nodes", tagged with the LIST type.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KnListNode(
    @SerializedName("nodes")
    var nodes: List<String>
) : KnNode(KnNodeType.LIST.type), Serializable
