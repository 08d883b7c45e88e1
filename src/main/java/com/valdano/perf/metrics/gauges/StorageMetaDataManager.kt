/*
 * Measures the app's database files and logs their sizes as a storage metric. logAllDatabaseSizeMB
 * gets the sizes from getAllDatabasesSizeMb, adds the current session id and clock time, and
 * passes the metric to PerfLogSyncManager with the current app state. A failure while sizing
 * yields an empty map instead of an exception.
 */
package com.valdano.perf.metrics.gauges

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import com.valdano.kotlin.extension.lock.SingletonHolder
import com.valdano.perf.coreInternal.AppStateNotifier
import com.valdano.perf.coreInternal.SessionManager
import com.valdano.perf.sync.PerfLogSyncManager
import com.valdano.perf.util.Clock
import com.valdano.perf.util.DashUtils
import com.valdano.perf.v1.StorageMetric
import java.io.File

class StorageMetaDataManager private constructor(val appContext: Context) {

    /**
     * Callers get the instance through this SingletonHolder companion, which builds it from a
     * Context.
     */
    companion object : SingletonHolder<StorageMetaDataManager, Context>(::StorageMetaDataManager)

    private val storageStatsManager: StorageStatsManager? by lazy { appContext.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager? }
    private val storageManager: StorageManager? by lazy { appContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager? }

    /**
     * Resolved on first logging call, not at construction.
     */
    private val perfLogSyncManager: PerfLogSyncManager by lazy { PerfLogSyncManager.getInstance() }

    private fun getAllDatabasesSizeMb(context: Context): Map<String, Long> {
        val filesDir = context.filesDir.absolutePath
        // The databases directory sits beside filesDir, e.g. /data/data/pkg/files gives
        // /data/data/pkg/databases.
        val dbPath = File(File(filesDir).parentFile, "databases").absolutePath
        val dir = File(dbPath)
        return try {
            // Below API 26 nothing is scanned and the map is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) DashUtils.getAllDBSizeInMB(dir)
            else emptyMap()
        } catch (ex: Exception) {
            // Any sizing error is swallowed so logging still goes ahead with no entries.
            emptyMap()
        }
    }

    fun logAllDatabaseSizeMB() {
        val databaseSizes = getAllDatabasesSizeMb(appContext)
        val storageMetricProto = StorageMetric()
                .setSessionId(SessionManager.instance.perfSession().sessionId)
                .setClientStartTimeMs(Clock.time.millis)
                .setAllDBSizes(databaseSizes)

        perfLogSyncManager.log(storageMetricProto, AppStateNotifier.appState)

    }
}
