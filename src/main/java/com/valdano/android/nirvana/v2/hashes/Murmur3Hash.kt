/*
 * Computes a Murmur3 128-bit checksum of a file and has the factory wrap it into a ChecksumInfo,
 * with the parent directory's name passed as the md5 value; any exception yields null.
 */
package com.valdano.android.nirvana.v2.hashes

import com.google.common.hash.HashFunction
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo
import com.valdano.cache.ISingletonObject
import java.io.File

class Murmur3Hash(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val murmur3Hash: HashFunction = nirvanaObjectFactory.murmur3HashFunction
): ISingletonObject {

    fun getChecksumInfo(file: File): ChecksumInfo? {
        return try {
            // The whole file is read into memory at once before hashing.
            val murmurHash = murmur3Hash.hashBytes(file.readBytes()).toString()
            val md5 = file.parentFile.name
            nirvanaObjectFactory.getChecksumInfo(murmurHash, file, md5, ChecksumType.MURMUR_128)
        }catch (ex: Exception) {
            null
        }
    }
}
