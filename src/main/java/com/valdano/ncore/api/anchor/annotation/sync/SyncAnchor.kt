package com.valdano.ncore.api.anchor.annotation.sync

/**
 * Marks a sync anchor; SyncMode says when it syncs and SyncDataNature what kind of data it keeps.
 */
annotation class SyncAnchor {
    enum class SyncMode {
        ONLY_ON_APP_START
    }

    enum class SyncDataNature {
        LIVE_DATA
    }
}
