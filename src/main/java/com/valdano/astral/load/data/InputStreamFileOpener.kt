/*
 * Opens a file as an unbuffered FileInputStream; the caller owns the returned stream and must
 * close it.
 */
package com.valdano.astral.load.data

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

internal class InputStreamFileOpener : FileOpener<InputStream> {

    private val dataClass : Class<InputStream> = InputStream::class.java

    @Throws(FileNotFoundException::class)
    override fun open(file: File?): InputStream {
        return FileInputStream(file)
    }
}
