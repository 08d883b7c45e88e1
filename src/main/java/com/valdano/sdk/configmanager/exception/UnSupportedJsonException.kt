package com.valdano.sdk.configmanager.exception

/**
 * Thrown when a key's root value node is not of JSON type.
 */
class UnSupportedJsonException : Exception("Root value of the key is not a JSON value")
