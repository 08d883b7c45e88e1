package com.valdano.sdk.chimera.vault.constants

/**
 * Caching strategy of a Chimera request; the string is what ConfigTask carries.
 */
enum class ChimeraCachingStrategy(val cachingStrategy: String) {
    NONE("NONE")
}
