package com.valdano.ncore.api.anchor.annotation.serializationadapter

/**
 * A callback to register the serialization adapters of user's choice with the serialiser to be used.
 */
interface SerializationAdapterAnchorCallback<GB> {
    /**
     * Adapters must be registered on this same builder instance.
     */
    fun registerAdapter(gsonBuilder: GB)
}
