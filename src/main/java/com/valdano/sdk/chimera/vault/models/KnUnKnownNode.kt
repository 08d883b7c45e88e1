/*
 * Node with no payload whose type tag is fixed to UNKNOWN.
 */
package com.valdano.sdk.chimera.vault.models

import java.io.Serializable

class KnUnKnownNode : KnNode(KnNodeType.UNKNOWN.type), Serializable
