/*
 * Exposes the host app's version, build track and build generation time.
 */
package com.valdano.sdk.chimera.contracts

interface AppInfoProvider {
    val appVersion: String
    val versionCode: Int
    val buildTrack: String
    val buildGenerationTime: Long
}
