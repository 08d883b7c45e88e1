package com.valdano.crm.contract.model

/**
 * Identifies the client by service namespace and app type; both required.
 */
data class ZencastProfile(
    val serviceNameSpace: String, // Namespace of the service client
    val clientAppTypeIdentifier: String // Client app type identifier
)
