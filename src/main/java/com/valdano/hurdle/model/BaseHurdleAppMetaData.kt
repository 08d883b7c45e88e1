/*
 * Sealed, Java-serializable metadata base; serialization skips its transient chimeraKey field.
 */
package com.valdano.hurdle.model

import java.io.Serializable

sealed class BaseHurdleAppMetaData(
    @Transient open val chimeraKey: String?
) : Serializable
