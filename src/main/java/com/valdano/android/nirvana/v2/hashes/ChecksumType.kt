package com.valdano.android.nirvana.v2.hashes

/**
 * The hash a checksum was made with; the install server names it in each file's checksumType.
 */
enum class ChecksumType {
    SHA256,
    MURMUR_128
}
