/*
 * Declares storage operations for stored micro app versions, plus default checks built on the
 * single-record lookups. exists matches a record on appUniqueId, appVersion and track together.
 * isMicroAppInstalled asks for a version greater than the given one and does not pass the track.
 * existsAny repeats exists over a list.
 */
package com.valdano.android.nirvana.v2.database.dao

import com.valdano.android.nirvana.v2.database.entities.MicroApp

interface MicroAppDao {

    fun getAllMicroApps(): List<MicroApp>

    fun getAllReactMicroApps(): List<MicroApp>?

    fun getMicroAppVersions(appUniqueId: String) : List<MicroApp>

    fun getMicroApp(appUniqueId: String, appVersion: Long, track: Long): MicroApp?

    fun getMicroAppVersionGreaterThen(appUniqueId: String, appVersion: Long): MicroApp?

    fun getMicroAppAllVersions(appUniqueId: String, track: Long): List<MicroApp>?


    fun getUpdatedMicroApp(appUniqueId: String, track: Long): MicroApp?

    fun getDistinctAppDirs(): List<String>?

    fun getDistinctAppUniqueIds(): List<String>?

    fun addMicroApp(microApp: MicroApp)

    fun deleteMicroApp(microAppVersions: List<MicroApp>?)

    /**
     * Only appUniqueId and appVersion are passed, so a record on any track can make this true.
     */
    fun isMicroAppInstalled(microApp: MicroApp): Boolean {
        return (getMicroAppVersionGreaterThen(
            microApp.appUniqueId,
            microApp.appVersion
        )
                != null)
    }

    fun exists(microApp: MicroApp): Boolean {
        return getMicroApp(microApp.appUniqueId, microApp.appVersion, microApp.track) != null
    }

    /**
     * A null or empty list returns false. Otherwise it stops at the first record found, doing one
     * lookup per item.
     */
    fun existsAny(microApps: List<MicroApp>?): Boolean {
        if (microApps.isNullOrEmpty().not()) {
            for (microApp in microApps!!) {
                if (exists(microApp)) {
                    return true
                }
            }
        }
        return false
    }
}
