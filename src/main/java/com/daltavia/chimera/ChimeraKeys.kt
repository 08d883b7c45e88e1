/*
 * Lists the config keys requested from Chimera, returning a fresh mutable list on each call.
 */
package com.daltavia.chimera

object ChimeraKeys {
    fun keysToDownload(): ArrayList<String> = arrayListOf(
        "network_config",
        "appPrefs",
        "crm_config",
        "interstitialConfig",
        "deviceGuardConfig",
        "analyticsConfig",
        "bundleParent"
    )
}
