/*
 * Declares storage operations for per-file checksum records grouped by resource directory, with a
 * default that merges several directories' records.
 */
package com.valdano.android.nirvana.v2.database.dao

import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo

interface ChecksumDao {

    fun getDistinctResourceDirs(): List<String>?

    fun getChecksumInfoDir(resourceDir: String): List<ChecksumInfo>?

    fun getChecksumInfoForDirs(resourceDir: List<String>): List<ChecksumInfo>? {
        val checksumInfoList = ArrayList<ChecksumInfo>()
        // Queries each directory separately and appends non-null results in input order, so an
        // empty input returns an empty, non-null list.
        resourceDir.forEach {
            getChecksumInfoDir(it)?.apply {
                checksumInfoList.addAll(this)
            }
        }
        return checksumInfoList
    }


    fun getChecksum(path: String): ChecksumInfo?

    fun addChecksum(checksumInfo: ChecksumInfo)

    fun deleteAll(resourceDir: String)

    fun deleteAll(checksumInfo: List<ChecksumInfo>)

}
