package com.valdano.business.depository

/**
 * Holds the callback used for upgrading legacy plugins.
 */
internal object PluginsRepository {

    private var legacyUpgradeCallback: ILegacyUpgradeCallback? = null

    /**
     * Each call overwrites the previous callback; buildDataBase sets it before building the
     * database.
     */
    fun initialize(callback: ILegacyUpgradeCallback) {
        this.legacyUpgradeCallback = callback
    }
}
