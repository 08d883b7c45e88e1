/*
 * Holds stateless helpers for the perf code: naming DB metrics from SQL text, labelling the app
 * process's importance from ActivityManager, taking per-flow network and DB counts out of
 * DashFlowGlobal, sizing database files on disk, and clamping a Long to an Int. getNetworkCount
 * and getDBCount remove the entry they return, so a second call for the same name yields null
 * until that name is counted again.
 */
package com.valdano.perf.util

import android.app.ActivityManager
import android.content.Context

import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.logging.DashLogger

import java.io.File
import java.util.Locale

object DashUtils {
    private val sensitiveURLParamSet = HashSet<String>()
    private val illegalCharacterSet = listOf("{", "}")

    private val snakeCaseRegex = "_[a-zA-Z]".toRegex()

    private val ILLEGAL_URL_REGEX = "[\\[\\]\\|\\^\\`]".toRegex()

    /**
     * Lowercases the query, splits it on every "from", and takes the token after the first space
     * of each later piece as a table name. For example, "SELECT * FROM users" splits into "select
     * * " and " users", giving db_users. A query with no from stays db and is reported through
     * logNullTableName.
     */
    fun truncateDBQuery(query: String) : String {
        var dbQueryString = "db"
        val queryList = query.lowercase(Locale.ENGLISH).split("from")
        if (queryList.size > 1) {
            var queryIndex = 1
            while (queryIndex < queryList.size) {
                val listValue = queryList[queryIndex].split(" ")
                if (listValue.size > 1) {
                    var dbTableName: String?
                    dbTableName = listValue[1]
                    dbQueryString = "${dbQueryString}_$dbTableName"
                }
                queryIndex++
            }
        }
        if(dbQueryString == "db"){
            DashInternalEventManager.logNullTableName(query,"Null DB Metric")
        }
        DashLogger.debug{"truncateDBQuery $dbQueryString from $query"}
        return dbQueryString
    }

    /**
     * Matches only the entry whose process name equals the package name. Returns null when the
     * process list is null or no entry matches.
     */
    fun getAppProcessInfo(appContext: Context): ActivityManager.RunningAppProcessInfo? {
        val activityManager = appContext.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        val processInfoList = activityManager.runningAppProcesses ?: return null
        for (info in processInfoList) {
            if (info.processName == appContext.packageName) {
                return info
            }
        }
        return null
    }

    /**
     * Returns UNKNOWN both when no process info is found and when the importance value is not one
     * of the listed constants.
     */
    fun getProcessImportanceName(appContext: Context): String {
        val info = getAppProcessInfo(appContext) ?: return "UNKNOWN"
        return when (info.importance) {
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> "IMPORTANCE_FOREGROUND"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> "IMPORTANCE_FOREGROUND_SERVICE"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> "IMPORTANCE_VISIBLE"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE -> "IMPORTANCE_PERCEPTIBLE"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE -> "IMPORTANCE_SERVICE"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING -> "IMPORTANCE_TOP_SLEEPING"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE -> "IMPORTANCE_CANT_SAVE_STATE"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED -> "IMPORTANCE_CACHED"
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE -> "IMPORTANCE_GONE"
            else -> "UNKNOWN"
        }
    }

    fun getNetworkCount(name: String): Long? {
        return DashFlowGlobal.flowNetworkCount.remove(name)
    }

    fun getDBCount(name: String): Long? {
        return DashFlowGlobal.flowDbCount.remove(name)
    }

    /**
     * Keys are the names of files directly inside folder, and sizes are whole megabytes from
     * integer division, so a 900 KB file is stored as 0. WAL, SHM, journal and zero-length files
     * are skipped, and subfolders add no entries.
     */
    fun getAllDBSizeInMB(folder: File): Map<String,Long> {
        val dbMap: MutableMap<String, Long> = mutableMapOf()
        val files = folder.listFiles() ?: return dbMap
        for (file in files) {
            if (file.isFile){
                val fileName = file.name
                if(shouldCaptureFile(fileName) && file.length() > 0){
                    val fileSize = file.length()/1024/1024
                    dbMap[fileName] = fileSize
                }
            }
            else {
                getFolderSize(file)
            }
        }
        return dbMap
    }

    private fun shouldCaptureFile(fileName: String): Boolean {
        return !(fileName.contains("-wal") || fileName.contains("-shm") || fileName.contains("-journal"))
    }

    /**
     * Sums byte lengths recursively through subfolders; a folder whose listing returns null counts
     * as 0.
     */
    fun getFolderSize(folder: File): Long {
        var rss: Long = 0
        val files = folder.listFiles() ?: return rss
        for (file in files) {
            rss += if (file.isFile) {
                file.length()
            } else {
                getFolderSize(file)
            }
        }
        return rss
    }

    /**
     * Clamps instead of wrapping: 3_000_000_000 becomes Int.MAX_VALUE and -3_000_000_000 becomes
     * Int.MIN_VALUE.
     */
    fun saturatedIntCast(value: Long): Int {
        if (value > Int.MAX_VALUE) {
            return Int.MAX_VALUE
        }
        return if (value < Int.MIN_VALUE) {
            Int.MIN_VALUE
        } else value.toInt()
    }
}
