/*
 * Loads a default Dash config bundled in the app's assets once per process and keeps it for later
 * reads. The synchronized getInstance creates the single helper on its first call. Its init block
 * reads defaultDashConfig.json and parses it with Gson into a DashConfigModel. If the file is
 * absent or reading fails, the model stays null, so callers of the getter must handle null.
 */
package com.valdano.perf.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.logging.DashLogger
import java.io.IOException
import java.io.InputStream

class DefaultConfigHelper private constructor(appContext: Context) {
    private var defaultDashConfigModel: DashConfigModel?

    companion object {
        // Only the context passed on the first call is used, and later contexts are ignored.
        private var instance: DefaultConfigHelper? = null

        @Synchronized
        fun getInstance(context: Context):DefaultConfigHelper {
            if (instance==null){
                instance = DefaultConfigHelper(context)
            }
            return instance!!
        }

    }

    fun getDefaultDashConfigModel()= defaultDashConfigModel

    init {
            DashLogger.debug { "DefaultConfigHelper Getting config from assets : Using Default config" }
            defaultDashConfigModel = null
            try {
                val listOfFiles = appContext.assets.list("")
                // The asset name must match exactly at the asset root; without it nothing is
                // parsed.
                if (listOfFiles != null && listOfFiles.contains("defaultDashConfig.json")) {
                    DashLogger.debug { "DefaultConfigHelper found " }
                    val inputStream: InputStream = appContext.assets.open("defaultDashConfig.json")
                    val size: Int = inputStream.available()
                    val buffer = ByteArray(size)
                    inputStream.read(buffer)
                    inputStream.close()
                    val json = String(buffer)
                    val type = object : TypeToken<DashConfigModel?>() {}.type
                    this.defaultDashConfigModel = Gson().fromJson(json, type)
                }

            } catch (ioException: IOException) {
                // A read failure is reported as an internal event and logged, and the model is
                // left null.
                ioException.localizedMessage?.let { DashInternalEventManager.logFailureInAssetParse(it) }
                DashLogger.error { "DefaultConfigHelper Exception in reading from asset, Exception : ${ioException.stackTraceToString()} " }
            }
    }
}
