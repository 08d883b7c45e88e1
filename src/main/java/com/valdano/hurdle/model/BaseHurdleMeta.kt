/*
 * Sealed serializable base pairing nullable hurdle metadata with nullable app metadata.
 */
package com.valdano.hurdle.model

import java.io.Serializable

sealed class BaseHurdleMeta(
    @Transient open val metaData: BaseHurdleMetaData?,
    @Transient open val appMetaData: BaseHurdleAppMetaData?
): Serializable
