/*
 * Computes a SHA-256 checksum of a file by streaming it through a digest from the factory and
 * formatting the result as lowercase hex. The factory wraps it into a ChecksumInfo, with the
 * parent directory's name as the md5 value; any exception, such as an unreadable file, yields
 * null.
 */
package com.valdano.android.nirvana.v2.hashes

import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo
import com.valdano.cache.ISingletonObject
import java.io.File
import java.io.FileInputStream
import java.security.DigestInputStream
import java.security.MessageDigest

class Sha256Hash(private val nirvanaObjectFactory: NirvanaObjectFactory): ISingletonObject {
    fun getChecksumInfo(file: File): ChecksumInfo? {
        return try {
            val shaHash = getFileChecksum(nirvanaObjectFactory.sha256MessageDigest, file)
            val md5 = file.parentFile.name
            nirvanaObjectFactory.getChecksumInfo(shaHash, file, md5, ChecksumType.SHA256)
        }catch (ex: Exception) {
            null
        }
    }

    private fun getFileChecksum(digest: MessageDigest, file: File): String {
        // Read file data and update in message digest; the stream is closed afterwards
        val md: MessageDigest
        // Reading to the end of the stream feeds every byte into the digest, and the bytes read
        // are discarded.
        DigestInputStream(FileInputStream(file), digest).use { dis ->
            while (dis.read() != -1) {
            }
            md = dis.messageDigest
        }
        // Get the hash's bytes and convert them to hexadecimal format
        val mdByte = md.digest()
        val result = StringBuilder()
        for (aMdByte in mdByte) {
            // Each byte becomes two lowercase hex digits, with negative bytes shown unsigned, so
            // byte -1 gives "ff" and a 32-byte digest gives 64 characters.
            result.append(String.format("%02x", aMdByte))
        }

        // Return complete hash
        return result.toString()
    }
}
