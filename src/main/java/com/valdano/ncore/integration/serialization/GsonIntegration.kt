/*
 * Holds the manifest given at startup and uses it to add every serialization adapter it resolves
 * onto a Gson builder. initialiseSerializationAdapters must run before registerAdapters can go on.
 * Until it does, a call from the main thread throws, while a call from any other thread loops on
 * waitForResponse until the state reads initialised. Success is reported through the inherited
 * updateResultStatus.
 */
package com.valdano.ncore.integration.serialization

import android.os.Looper
import com.google.gson.GsonBuilder
import com.valdano.ncore.anchor.serializationAdapter.SerializationAdapterConstraint
import com.valdano.ncore.api.anchor.AnchorConstraint
import com.valdano.ncore.api.anchor.AnchorResolver
import com.valdano.ncore.api.anchor.annotation.serializationadapter.SerializationAdapterAnchorCallback
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.provider.callable.BaseCallable

/**
 * Integration To Initialise And Register Adapters.
 */
object GsonIntegration : BaseCallable() {

    // The App Manifest
    private lateinit var manifest: PhonePeManifest

    // Initialisation state: 2 while waiting, 1 once initialised
    private var currentState: Int = 2

    /**
     * Stores the manifest and marks the adapters as initialised.
     */
    fun initialiseSerializationAdapters(manifest: PhonePeManifest) {
        this.manifest = manifest
        // The state flips only after the manifest is stored, so a caller that passes the
        // isInitialized check finds manifest assigned.
        currentState = 1
        updateResultStatus(true)
    }

    private val isInitialized: Boolean
        get() = currentState == 1

    fun registerAdapters(gsonBuilder: GsonBuilder): Boolean {
        if (!isInitialized) {
            // Waiting here would block the main thread, so this case fails at once instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                throw IllegalStateException("Gson Adapters are not yet initialized and register adapters has been called from UI Thread. Most probably you may use GsonProvider or Lazy<Gson> to solve your problem]")
            } else {
                // The check is repeated after each waitForResponse return, because a return alone
                // does not prove initialisation has happened.
                while (!isInitialized) {
                    waitForResponse()
                }
            }
        }
        getSerializationAdaptersCallback(manifest).forEach { it.registerAdapter(gsonBuilder) }
        return true
    }

    /**
     * Get Serialization adapters config callback.
     */
    private fun getSerializationAdaptersCallback(manifest: PhonePeManifest): List<SerializationAdapterAnchorCallback<GsonBuilder>> {
        return manifest.resolveSerializedAdapterAnchor(SerializationAdapterConstraint(),
                object : AnchorResolver {
                    override fun isConstraintMatched(
                        constraint1: AnchorConstraint,
                        constraint2: AnchorConstraint
                    ): Boolean {
                        // Accepting every constraint pair makes the manifest return all
                        // serialization adapter anchors, whatever their constraints hold.
                        return true
                    }
                })
    }
}
