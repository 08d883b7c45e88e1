package com.valdano.perf.util

/**
 * Units of memory size, each knowing how many bytes it holds.
 */
internal enum class StorageUnit(private val numBytes: Long) {
    BYTES(1L),
    KILOBYTES(1024L),
    MEGABYTES(1024L * 1024L),
    GIGABYTES(1024L * 1024L * 1024L);

    fun toKilobytes(value: Long): Long = value * numBytes / KILOBYTES.numBytes
}
