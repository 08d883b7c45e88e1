/*
 * Pairs a namespace with a use case id, with value equality.
 */
package com.valdano.harmony_core.sdk.data.model

data class UseCaseIdentifier(val namespace: String, val usecaseId: String)
