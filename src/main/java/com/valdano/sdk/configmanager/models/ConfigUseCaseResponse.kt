package com.valdano.sdk.configmanager.models

/**
 * Result of a use case's config fetch: the raw config of each key its processors accepted, and the
 * keys that could not be fetched or that a processor rejected.
 */
data class ConfigUseCaseResponse(
    val successResponse: HashMap<String, String>,
    val failureResponse: ArrayList<String>
)
