/*
 * Declares storage operations for micro app dependency records, keyed by resourceId and
 * resourceVersion. The default installed check only asks whether a version greater than the given
 * one is stored.
 */
package com.valdano.android.nirvana.v2.database.dao

import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency

interface MicroAppDependencyDao {

    fun getMicroAppReactNativeDependency(resourceId: String): List<MicroAppDependency>

    fun getMicroAppDependencyVersionGreaterThen(resourceId : String, resourceVersion : Long): MicroAppDependency?

    fun getAllMicroAppReactNativeDependency(): List<MicroAppDependency>

    fun delete(microAppDependency : MicroAppDependency)

    fun getMicroAppReactNativeDependency(resourceId: String, resourceVersion: Long): MicroAppDependency?

    fun getDistinctResourceDirs() : List<String>?

    fun getDistinctResourceIds() : List<String>?

    fun addMicroAppDependency(microAppDependency: MicroAppDependency)

    /**
     * resourceDir and dependencyType are not passed, so two dependencies that differ only in those
     * fields give the same answer.
     */
    fun isMicroAppDependencyInstalled(microAppDependency: MicroAppDependency): Boolean {
        return getMicroAppDependencyVersionGreaterThen(microAppDependency.resourceId, microAppDependency.resourceVersion) != null
    }

}
