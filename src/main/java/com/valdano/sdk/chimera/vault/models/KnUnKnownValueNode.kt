/*
 * Value node with no payload whose valueType tag is fixed to UNKNOWN.
 */
package com.valdano.sdk.chimera.vault.models

import java.io.Serializable

class KnUnKnownValueNode : KnValueNode(KnValueType.UNKNOWN.valueType), Serializable
