/*
 * Picks the version-range entry that covers the running app version and reads its install type.
 * Lookups with no matching range are recorded in Crashlytics and fall back to a soft-install
 * entry.
 */
package com.valdano.codepush.config

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.codepush.model.ConfigVersionMeta

object BundleConfigHelper {

    /**
     * Scans in list order and returns the first entry with startVersion <= currentVersion <=
     * endVersion, both ends inclusive. With ranges [100,200] then [150,300], version 180 returns
     * the first.
     */
    fun getNirvanaAppVersionFromConfig(
        versionList: List<ConfigVersionMeta>,
        currentVersion: Int
    ): ConfigVersionMeta {
        for (map in versionList) {
            if (currentVersion >= map.startVersion && currentVersion <= map.endVersion) {
                return map
            }
        }

        // Reached on an empty list or when no range matches; records a non-fatal exception listing
        // every entry, then returns SOFT with range 0..0 and bundleVersion -1.
        FirebaseCrashlytics.getInstance().recordException(Exception("Cannot find version map in config $currentVersion ${versionList.joinToString(" ")}"))
        return ConfigVersionMeta("SOFT", 0, 0, -1)
    }

    /**
     * Exact, case-sensitive comparison; null or any other spelling gives false.
     */
    fun isImmediateInstall(installType: String?): Boolean {
        if (installType == null) {
            return false
        }
        return installType == "IMMEDIATE"
    }

    fun isSoftInstallType(installType: String?): Boolean {
        if (installType == null) {
            return false
        }
        return installType == "SOFT"
    }

}
