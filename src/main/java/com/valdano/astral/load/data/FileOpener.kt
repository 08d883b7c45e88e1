/*
 * Declares opening a possibly null file into a value of the chosen type.
 */
package com.valdano.astral.load.data

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface FileOpener<Data> {

    @Throws(FileNotFoundException::class, IOException::class)
    fun open(file: File?): Data
}
