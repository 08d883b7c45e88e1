/*
 * Node tagged VALUE that wraps one KnValueNode holding the typed payload.
 */
package com.valdano.sdk.chimera.vault.models

import java.io.Serializable

data class KnValue(
    val value: KnValueNode
) : KnNode(KnNodeType.VALUE.type), Serializable
