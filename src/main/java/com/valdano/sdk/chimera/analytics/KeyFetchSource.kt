/*
 * Tags a fetch as coming from the server or the cache; the name becomes the event's source.
 */
package com.valdano.sdk.chimera.analytics

sealed class KeyFetchSource(val name: String){
    object Server : KeyFetchSource(name = "server")
    object Cache : KeyFetchSource(name = "cache")
}
