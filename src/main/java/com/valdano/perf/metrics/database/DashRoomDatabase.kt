/*
 * Wraps Room's query path to time each SQL statement and pass slow ones to DashDBClient, along
 * with the name returned by getDatabaseName. Profiling starts off, with the default threshold, and
 * the real settings are loaded from DashSharedPref by an executor task after init. Queries that
 * run before that load completes are therefore not timed.
 */
package com.valdano.perf.metrics.database

import android.database.Cursor
import android.os.CancellationSignal

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.config.DashSharedPref
import com.valdano.perf.logging.DashLogger

abstract class DashRoomDatabase : RoomDatabase() {

    @Volatile
    private var thresholdMS = DEFAULT_THRESHOLD
    @Volatile
    private var profilingOn = false

    override fun init(configuration: DatabaseConfiguration) {
        super.init(configuration)

        DashExecutor.Tasks.executorService.execute {
            thresholdMS = DashSharedPref.dbProfileThreshold
            profilingOn = DashSharedPref.isDbProfileEnabled
        }
    }

    /**
     * Subclasses override this to name the database; the "UNDEFINED" default makes DashDBClient
     * skip the name and any per-database attributes.
     */
    open fun getDatabaseName(): String {
        return "UNDEFINED"
    }

    override fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor {
        val basicQuery = query.sql

        return logQueryTimeAndPassOnForExecution(basicQuery) {
            super.query(query, signal)
        }
    }

    // Times the query and reports it when it exceeds the threshold; Room's own tables are skipped
    private fun <T : Any?> logQueryTimeAndPassOnForExecution(msg: String, block: () -> T): T {
        // The block runs untimed when profiling is off or when the SQL contains room_table.
        if (!profilingOn || (msg.contains("room_table")) ) {
            return block.invoke()
        }
        val startTimeMs = System.currentTimeMillis()
        val cursor: T = block.invoke()
        val endTimeMs = System.currentTimeMillis()
        // This is wall-clock time around the query call: a start of 1000 and an end of 1080 gives
        // 80, which is reported with a threshold of 50 because 80 > 50.
        val timeTaken = endTimeMs - startTimeMs
        DashLogger.debug { "$msg timeTaken ms: $timeTaken" }
        if (timeTaken > thresholdMS) {
            // DashDBClient checks again against its own threshold, read from DashSharedPref,
            // before logging.
            DashDBClient.sendDBMetric(DBMetric(msg, startTimeMs, timeTaken), getDatabaseName())
            DashLogger.debug { "excess $msg timeTaken ms: $timeTaken" }
        }
        return cursor
    }

    companion object {
        private const val DEFAULT_THRESHOLD = 50
    }
}
