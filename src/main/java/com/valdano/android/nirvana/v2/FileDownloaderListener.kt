package com.valdano.android.nirvana.v2

import java.io.File
import java.net.URL

/**
 * Callbacks of FileUtils.downloadFileSync: the start, the file written to disk, or the reason the
 * download failed.
 */
interface FileDownloaderListener {
    fun onDownloadStarted(url: URL)

    fun onDownloadCompleted(file: File)

    fun onError(error: String)
}
