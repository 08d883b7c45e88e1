/*
 * Opens a file as a read-only memory-mapped ByteBuffer that covers the whole file.
 */
package com.valdano.astral.load.data

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

internal class ByteBufferFileOpener : FileOpener<ByteBuffer> {

    private val dataClass: Class<ByteBuffer> = ByteBuffer::class.java

    @Throws(IOException::class)
    override fun open(file: File?): ByteBuffer {
        return RandomAccessFile(file, "r").use {
            val channel = it.channel
            // The mapping outlives its channel, so closing the file through use leaves the
            // returned buffer readable.
            channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
        }
    }
}
