/*
 * Immutable value pairing an app unique id with a Long track.
 */
package com.valdano.harmony_core.sdk.data.model

data class ArtifactInput(
    val appUniqueId: String,
    val track: Long
)
