/*
 * Collects device and process facts for gauge metrics: Java heap limits, device RAM, processor
 * count, clock ticks, process name and database size. The memory info is read only once, during
 * construction, so later RAM reads return that first snapshot. The process name is resolved on
 * first use and then cached. A single shared instance is built through the companion object from a
 * Context.
 */
package com.valdano.perf.metrics.gauges

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.system.Os
import android.system.OsConstants
import com.valdano.kotlin.extension.lock.SingletonHolder
import com.valdano.perf.util.DashUtils
import com.valdano.perf.util.StorageUnit
import java.io.File

class GaugeMetadataManager private constructor(
    private val runtime: Runtime,
    val appContext: Context
) {

    private constructor(appContext: Context) : this(Runtime.getRuntime(), appContext)

    private val activityManager: ActivityManager by lazy { appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
    /**
     * Filled only in init, so deviceRamSizeKb never refreshes after construction.
     */
    private val memoryInfo = ActivityManager.MemoryInfo()
    private val currentProcessName: String by lazy { evaluateCurrentProcessName() }

    init {
        // Reading activityManager here forces its lazy lookup to happen during construction.
        activityManager.getMemoryInfo(memoryInfo)
    }

    val maxAppJavaHeapMemoryKb: Int
        get() = DashUtils.saturatedIntCast(StorageUnit.BYTES.toKilobytes(runtime.maxMemory()))
    val maxEncouragedAppJavaHeapMemoryKb: Int
        get() = DashUtils.saturatedIntCast(StorageUnit.MEGABYTES.toKilobytes(activityManager.memoryClass.toLong()))
    val deviceRamSizeKb: Int
        get() = DashUtils.saturatedIntCast(StorageUnit.BYTES.toKilobytes(memoryInfo.totalMem))
    val processorCount: Long
        get() = Os.sysconf(OsConstants._SC_NPROCESSORS_CONF)
    val clockTicksPerSecond: Long
        get() = Os.sysconf(OsConstants._SC_CLK_TCK)
    val processName: String
        get() = currentProcessName

    fun getTotalDatabaseSizeMb(context: Context): Long {
        // The databases directory is the sibling of the files directory, e.g.
        // /data/user/0/pkg/files maps to /data/user/0/pkg/databases.
        var folder = File(context.filesDir.parentFile, "databases")
        return try {
            // Integer division truncates, so 5,000,000 bytes gives 4 MB; any exception makes the
            // result -1.
            DashUtils.getFolderSize(folder) / 1024L / 1024L
        } catch (ex: Exception) {
            -1L
        }
    }

    private fun evaluateCurrentProcessName(): String {
        val pid = Process.myPid()
        val runningAppProcessInfo = activityManager.runningAppProcesses
        // If the list is null or has no entry for this pid, the package name is returned instead.
        runningAppProcessInfo?.also { infoList ->
            val servicePkgName = infoList.firstOrNull { process -> process.pid == pid }
            servicePkgName?.also { return it.processName }
        }
        return appContext.packageName
    }

    companion object : SingletonHolder<GaugeMetadataManager, Context>(::GaugeMetadataManager)
}
