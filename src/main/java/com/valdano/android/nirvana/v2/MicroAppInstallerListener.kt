/*
 * Adds installation callbacks (start, failure, and completion with the MicroApp) to the download
 * callbacks of FileDownloaderListener.
 */
package com.valdano.android.nirvana.v2

import com.valdano.android.nirvana.v2.database.entities.MicroApp

interface MicroAppInstallerListener: FileDownloaderListener {
    fun onInstallationStarted()

    fun onInstallationFailed()

    fun onInstallationCompleted(microApp: MicroApp)
}
