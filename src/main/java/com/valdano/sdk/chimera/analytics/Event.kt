/*
 * Names an analytics event; the identifier defaults to "CHIMERA".
 */
package com.valdano.sdk.chimera.analytics

interface Event {
    val name: String
    val identifier: String
        get() = "CHIMERA"
}
