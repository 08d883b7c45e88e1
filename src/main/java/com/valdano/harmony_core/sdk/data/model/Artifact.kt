/*
 * Immutable artifact record of id, version and path strings, equal by value.
 */
package com.valdano.harmony_core.sdk.data.model

data class Artifact(
    val artifactId: String,
    val artifactVersion: String,
    val artifactPath: String
)
