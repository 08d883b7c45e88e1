package com.valdano.ncore.integration.serialization

/**
 * Marker interface for Gson providers.
 */
interface GsonProvider
