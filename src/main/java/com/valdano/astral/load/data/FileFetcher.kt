/*
 * Hands its file to a FileOpener, stores the result and returns it, throwing a Throwable naming
 * the file on null.
 */
package com.valdano.astral.load.data

import java.io.File

open class FileFetcher<Data>(protected val file: File?, private val opener: FileOpener<Data>) : DataFetcher<Data> {

    private var data: Data? = null

    override suspend fun fetchData(): Data {
        data = opener.open(file)
        data?.let {
            return it
        } ?: run {
            throw Throwable("Invalid data file " + file)
        }
    }
}
