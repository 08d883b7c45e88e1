/*
 * Carries the details of one key fetch as a Chimera analytics event and flattens them into the
 * string-keyed map passed to sendEvent.
 */
package com.valdano.sdk.chimera.analytics

data class ChimeraKeyAttributes(
    val keyName: String,
    val keyFetchState: KeyFetchState,
    val keySize: Double = 0.0,
    val source: String,
    val sdkVersion: String = "0.3.0",
) : Event {

    override val name: String = "CHIMERA_KEY_ATTRIBUTES"

    fun toMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("CHIMERA_KEY_NAME", keyName)
            put("CHIMERA_KEY_SIZE", keySize)
            // Stores the state text, for example "failed" for Failure, not the object itself.
            put("CHIMERA_KEY_FETCH_STATE", keyFetchState.state)
            put("CHIMERA_KEY_FETCH_SOURCE", source)
            put("CHIMERA_KEY_FETCH_CHIMERA_SDK_VERSION", sdkVersion)
        }
    }
}
