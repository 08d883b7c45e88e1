package com.valdano.sdk.configmanager.exception

/**
 * Thrown when a config key is resolved but no config processor anchor is registered for it.
 */
class NoAnchorRegisteredException(key: String) :
    Exception("No config processor anchor registered for key $key")
