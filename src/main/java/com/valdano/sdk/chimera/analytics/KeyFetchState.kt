/*
 * Marks whether a key fetch succeeded; the state text, "success" or "failed", goes into the event
 * map.
 */
package com.valdano.sdk.chimera.analytics

sealed class KeyFetchState(val state: String) {
    object Success : KeyFetchState(state = "success")
    object Failure : KeyFetchState(state = "failed")
}
