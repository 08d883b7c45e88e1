/*
 * Supplies the SDK's runtime settings as one process-wide object. Each getter first reads a key
 * from the private "dashSDKConfig" SharedPreferences file, then falls back to the matching field
 * of the default model from DefaultConfigHelper, and finally to a hard-coded constant. When
 * DashApplication.appContext is null, getters skip both lookups and return their constant at once.
 * The private getDefault helpers widen some of those last-resort constants when the build track
 * contains "BETA" with beta perf enabled, or when testing is enabled. All reads and writes share
 * one cached SharedPreferences handle, and the cold launch count and version code are the only
 * values written.
 */
package com.valdano.perf.config

import android.content.Context
import android.content.SharedPreferences

import com.valdano.perf.DashApplication

object DashSharedPref {

    /**
     * Cached handle, set lazily by getPreference on first use and never cleared, so it stays bound
     * to the file opened with whichever context arrived first.
     */
    private var preference: SharedPreferences? = null

    /**
     * Last-resort sampling rate, used only when neither preferences nor the default model supply a
     * value. On a BETA track with beta perf enabled, or with testing enabled, it forces 100f.
     * Otherwise it returns the caller's value, so getDefaultSamplingRate(0f) gives 0f on a release
     * track.
     */
    private fun getDefaultSamplingRate(defaultSamplingRate: Float): Float {
        // && short-circuits, so the beta preference is read only when the track contains "BETA".
        return if ((DashApplication.buildTrack.contains(
                "BETA"
            ) && isPerfEnabledForBeta()) || DashApplication.isDashTestingEnabled
        ) {
            100f
        } else {
            defaultSamplingRate
        }
    }

    /**
     * Same override rule as getDefaultSamplingRate, but it yields 2000 for gauge capture
     * intervals. Only the foreground CPU and memory frequencies use it; the background ones fall
     * back to a plain 0L.
     */
    private fun getDefaultFrequency(defaultFrequency: Long): Long {
        return if ((DashApplication.buildTrack.contains(
                "BETA"
            ) && isPerfEnabledForBeta()) || DashApplication.isDashTestingEnabled
        ) {
            2000
        } else {
            defaultFrequency
        }
    }

    /**
     * Same override rule, returning true; it serves as the fallback for isDbProfileEnabled and
     * gaugeCollectionEnabled.
     */
    private fun getDefaultBooleanValue(defaultValue: Boolean): Boolean {
        return if ((DashApplication.buildTrack.contains(
                "BETA"
            ) && isPerfEnabledForBeta()) || DashApplication.isDashTestingEnabled
        ) {
            true
        } else {
            defaultValue
        }
    }

    /**
     * Context-taking variant. A null context yields false before any other check, testing mode
     * yields true, and a BETA track with beta perf enabled yields true. Otherwise the stored flag
     * is read, with the default model's value, or false, as its default. If the preference handle
     * is already cached, the context is used only for DefaultConfigHelper.
     */
    fun isPerformanceMonitoringEnabled(context: Context?): Boolean {
        if (context == null) return false
        if (DashApplication.isDashTestingEnabled) return true
        if (DashApplication.buildTrack.contains("BETA") && isPerfEnabledForBeta(context)) {
            return true
        }
        return getPreference(context).getBoolean(
            "performanceMonitoringEnabled",
            DefaultConfigHelper.getInstance(context).getDefaultDashConfigModel()?.performanceMonitoringEnabled
                ?: false
        )
    }

    /**
     * A null context counts as enabled. Otherwise the stored "perfEnabledForBeta" flag wins, then
     * the default model, then true.
     */
    private fun isPerfEnabledForBeta(context: Context?): Boolean {
        if (context == null) return true
        return getPreference(context).getBoolean(
            "perfEnabledForBeta",
            DefaultConfigHelper.getInstance(context).getDefaultDashConfigModel()?.perfEnabledForBeta
                ?: true
        )
    }

    /**
     * No-argument variant relying on DashApplication.appContext. The beta check comes before the
     * appContext check, so on a BETA track with appContext null this returns true, because
     * isPerfEnabledForBeta() treats a missing context as enabled. The context-taking overload
     * returns false for a null context instead.
     */
    fun isPerformanceMonitoringEnabled(): Boolean {
        if (DashApplication.buildTrack.contains("BETA") && isPerfEnabledForBeta()) {
            return true
        }
        if (DashApplication.appContext == null) return false
        if (DashApplication.isDashTestingEnabled) return true
        return readBooleanFlag(
            "performanceMonitoringEnabled"
        ) {
            DefaultConfigHelper
                .getInstance(DashApplication.appContext!!)
                .getDefaultDashConfigModel()
                ?.performanceMonitoringEnabled ?: false
        }
    }

    /**
     * Reads the same key with the same defaults as the context-taking overload, but goes through
     * readBooleanFlag and DashApplication.appContext.
     */
    private fun isPerfEnabledForBeta(): Boolean {
        if (DashApplication.appContext == null) return true
        return readBooleanFlag(
            "perfEnabledForBeta"
        ) {
            DefaultConfigHelper
                .getInstance(DashApplication.appContext!!)
                .getDefaultDashConfigModel()
                ?.perfEnabledForBeta ?: true
        }
    }

    /**
     * Key "dbProfileEnabled" is backed by the model's vaultConfig.vaultProfileEnabled. When that
     * field is missing, the beta/testing override can turn it on.
     */
    val isDbProfileEnabled: Boolean
        get() {
            if (DashApplication.appContext == null) return false
            return readBooleanFlag(
                "dbProfileEnabled"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()
                    ?.vaultConfig
                    ?.vaultProfileEnabled
                    ?: getDefaultBooleanValue(
                        false
                    )
            }
        }

    /**
     * Worked fallback: with no stored key and no dashConfigSession in the model, the result is
     * getDefaultSamplingRate(0f). That is 100f on a BETA track with beta perf enabled, and 0f on
     * other tracks without testing. With appContext null, the guard returns 0f without that
     * override.
     */
    val sessionGaugeSamplingRate: Float
        get() {
            if (DashApplication.appContext == null) return 0f
            // The stored value must be a float, since SharedPreferences.getFloat throws
            // ClassCastException if the key holds another type; the same applies to the Long, Int,
            // Boolean and String reads.
            return readFloatFlag(
                "sessionGaugeSamplingRate"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()
                    ?.dashConfigSession
                    ?.sessionGaugeSamplingRate
                    ?: getDefaultSamplingRate(
                        0f
                    )
            }
        }

    val dbQuerySamplingRate: Float
        get() {
            if (DashApplication.appContext == null) return 0f
            return readFloatFlag(
                "dbQuerySamplingRate"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()
                    ?.dashConfigDB
                    ?.dbEventSamplingRate
                    ?: getDefaultSamplingRate(
                        0f
                    )
            }
        }

    /**
     * Same three-step chain as the other sampling rates, backed by the model's dashConfigNetwork
     * section.
     */
    val networkRequestSamplingRate: Float
        get() {
            if (DashApplication.appContext == null) return 0f
            return readFloatFlag(
                "networkRequestSamplingRate"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()
                    ?.dashConfigNetwork
                    ?.networkRequestSamplingRate
                    ?: getDefaultSamplingRate(
                        0f
                    )
            }
        }

    /**
     * Falls back to the model's gaugeCollectionEnabled, then to getDefaultBooleanValue(false),
     * which is true under the beta/testing override.
     */
    val gaugeCollectionEnabled: Boolean
        get() {
            if (DashApplication.appContext == null) return false
            return readBooleanFlag(
                "gaugeCollectionEnabled"
            ) {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.gaugeCollectionEnabled
                    ?: getDefaultBooleanValue(false)
            }
        }

    /**
     * Default 10000 applies both when appContext is null and when the model lacks
     * dashInternalConfig.
     */
    val coolOffDurationMs: Long
        get() {
            if (DashApplication.appContext == null) return 10000L
            return readLongFlag("coolOffDurationMs") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashInternalConfig?.coolOffDurationMs ?: 10000L
            }
        }

    /**
     * Reads key "traceSamplingRate" with the same fallback chain and beta override as the other
     * sampling rates.
     */
    val traceSamplingRate: Float
        get() {
            if (DashApplication.appContext == null) return 0f
            return readFloatFlag("traceSamplingRate") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigTrace?.traceSamplingRate
                    ?: getDefaultSamplingRate(0f)
            }
        }

    /**
     * The rate-limiter getters from here on share one shape. Background capacity and seconds
     * default to 100, foreground capacity to 100 and foreground seconds to 50, in both the
     * null-context guard and the model fallback.
     */
    val bgTraceRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgTraceRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgTraceRateLimitCapacity
                    ?: 100
            }
        }

    val bgTraceRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgTraceRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgTraceRateLimitSec ?: 100
            }
        }

    val fgTraceRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("fgTraceRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgTraceRateLimitCapacity
                    ?: 100
            }
        }

    val fgTraceRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 50L
            return readLongFlag("fgTraceRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgTraceRateLimitSec ?: 50
            }
        }

    /**
     * Defaults to 3 when appContext is null or the model has no dashConfigSession value.
     */
    val sessionMaxDurationMinutes: Long
        get() {
            if (DashApplication.appContext == null) return 3L
            return readLongFlag("sessionMaxDurationMinutes") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigSession?.sessionMaxDurationMinutes ?: 3
            }
        }

    val bgNetworkRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgNetworkRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgNetworkRateLimitCapacity ?: 100
            }
        }

    val bgNetworkRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgNetworkRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgNetworkRateLimitSec ?: 100
            }
        }

    val fgNetworkRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("fgNetworkRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgNetworkRateLimitCapacity
                    ?: 100
            }
        }

    val fgNetworkRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 50L
            return readLongFlag("fgNetworkRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgNetworkRateLimitSec ?: 50
            }
        }

    val bgDBRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgDBRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgDBRateLimitCapacity ?: 100
            }
        }

    val bgDBRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("bgDBRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.background?.bgDBRateLimitSec ?: 100
            }
        }

    val fgDBRateLimitCapacity: Long
        get() {
            if (DashApplication.appContext == null) return 100L
            return readLongFlag("fgDBRateLimitCapacity") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgDBRateLimitCapacity
                    ?: 100
            }
        }

    val fgDBRateLimitSec: Long
        get() {
            if (DashApplication.appContext == null) return 50L
            return readLongFlag("fgDBRateLimitSec") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.rateLimiter?.foreground?.fgDBRateLimitSec ?: 50
            }
        }

    /**
     * Key "dbProfileThreshold" maps to vaultConfig.vaultProfileThreshold, with a default of 50.
     */
    val dbProfileThreshold: Int
        get() {
            if (DashApplication.appContext == null) return 50
            return readIntFlag("dbProfileThreshold") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.vaultConfig?.vaultProfileThreshold ?: 50
            }
        }

    /**
     * Foreground interval falls back to getDefaultFrequency(0L), so an unset value becomes 2000
     * under the beta/testing override. The background getter below has no such override.
     */
    val cpuCaptureFrequencyForegroundMs: Long
        get() {
            if (DashApplication.appContext == null) return 0L
            return readLongFlag("cpuCaptureFrequencyForegroundMs") {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigGauges?.cpuCaptureFrequencyForegroundMs
                    ?: getDefaultFrequency(
                        0L
                    )
            }
        }

    val cpuCaptureFrequencyBackgroundMs: Long
        get() {
            if (DashApplication.appContext == null) return 0L
            return readLongFlag(
                "cpuCaptureFrequencyBackgroundMs"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigGauges?.cpuCaptureFrequencyBackgroundMs
                    ?: 0L
            }
        }

    val memoryCaptureFrequencyForegroundMs: Long
        get() {
            if (DashApplication.appContext == null) return 0L
            return readLongFlag("memoryCaptureFrequencyForegroundMs") {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigGauges?.memoryCaptureFrequencyForegroundMs
                    ?: getDefaultFrequency(
                        0L
                    )
            }
        }

    val memoryCaptureFrequencyBackgroundMs: Long
        get() {
            if (DashApplication.appContext == null) return 0L
            return readLongFlag(
                "memoryCaptureFrequencyBackgroundMs"
            ) {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.dashConfigGauges?.memoryCaptureFrequencyBackgroundMs
                    ?: 0L
            }
        }

    /**
     * Frame thresholds default to 15 for slow and 700 for frozen when neither preferences nor the
     * model's frameTime supply one.
     */
    val slowFrameTime: Long
        get() {
            if (DashApplication.appContext == null) return 15L
            return readLongFlag("slowFrameTime") {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.frameTime?.slowFrameTime ?: 15L
            }
        }

    val frozenFrameTime: Long
        get() {
            if (DashApplication.appContext == null) return 700L
            return readLongFlag("frozenFrameTime") {
                DefaultConfigHelper
                    .getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.frameTime?.frozenFrameTime
                    ?: 700L
            }
        }

    /**
     * Only writer of "coldLaunchCount"; writeIntFlag drops the write silently when appContext is
     * null.
     */
    private fun commitColdLaunchCount(count: Int) {
        writeIntFlag("coldLaunchCount", count)
    }

    /**
     * Reads the current count and stores one more, so 3 becomes 4. apply() updates the in-memory
     * preference map at once, so an immediate read of coldLaunchCount sees the new value before
     * the disk write finishes.
     */
    internal fun incrementColdLaunchCount() {
        commitColdLaunchCount(coldLaunchCount + 1)
    }

    /**
     * Has no appContext guard of its own. readIntFlag returns the lambda's 0 when appContext is
     * null, and 0 is also returned when nothing has been written yet.
     */
    val coldLaunchCount: Int
        get() = readIntFlag("coldLaunchCount") { 0 }

    fun resetColdLaunchCount() {
        commitColdLaunchCount(0)
    }

    /**
     * Stores whatever version code the caller passes; nothing here compares it with the stored
     * versionCode.
     */
    internal fun commitVersionCode(versionCode: Int) {
        writeIntFlag("versionCode", versionCode)
    }

    val versionCode: Int
        get() {
            if (DashApplication.appContext == null) return 0
            return readIntFlag("versionCode") { 0 }
        }

    /**
     * Unlike the other getters, this one has no model fallback: the value comes only from
     * preferences, or else it is an empty string.
     */
    val screenTraceTrimAfterPrefix: String
        get() {
            if (DashApplication.appContext == null) return ""

            return readStringKey("screenTraceTrimAfterPrefix") { "" }
        }

    /**
     * Queue sizes default to 20 each. The dBQueueSize property below reads the key "dbQueueSize".
     */
    val traceQueueSize: Int
        get() {
            if (DashApplication.appContext == null) return 20
            return readIntFlag("traceQueueSize") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.maxEventQueueSize?.traceQueueSize ?: 20
            }
        }

    val networkQueueSize: Int
        get() {
            if (DashApplication.appContext == null) return 20
            return readIntFlag(
                "networkQueueSize"
            ) {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.maxEventQueueSize?.networkQueueSize ?: 20
            }
        }

    val gaugeQueueSize: Int
        get() {
            if (DashApplication.appContext == null) return 20
            return readIntFlag(
                "gaugeQueueSize"
            ) {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.maxEventQueueSize?.gaugeQueueSize ?: 20
            }
        }

    val dBQueueSize: Int
        get() {
            if (DashApplication.appContext == null) return 20
            return readIntFlag("dbQueueSize") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.maxEventQueueSize?.dbQueueSize ?: 20
            }
        }

    /**
     * Tenant set comes from key "configuredTenants", else the model's tenantConfig, else an empty
     * set. Per SharedPreferences rules, callers must not modify the set returned by getStringSet.
     */
    val configuredTenants: Set<String>
        get() {
            if (DashApplication.appContext == null) return setOf()
            return readStringSetFlag("configuredTenants") {
                DefaultConfigHelper.getInstance(DashApplication.appContext!!)
                    .getDefaultDashConfigModel()?.tenantConfig?.configuredTenants ?: setOf()
            }
        }

    /**
     * Shared shape of the read helpers. With appContext null, the lambda result is returned.
     * Otherwise the lambda is evaluated before the preference lookup, so DefaultConfigHelper is
     * consulted on every read even when a stored value exists.
     */
    private fun readBooleanFlag(key: String, defaultValue: () -> Boolean): Boolean {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getBoolean(key, defaultValue())
    }

    private fun readFloatFlag(key: String, defaultValue: () -> Float): Float {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getFloat(key, defaultValue())
    }

    private fun readIntFlag(key: String, defaultValue: () -> Int): Int {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getInt(key, defaultValue())
    }

    /**
     * Persists with apply(), which returns without waiting for the disk write.
     */
    private fun writeIntFlag(key: String, value: Int) {
        if (DashApplication.appContext == null) return
        getPreference(DashApplication.appContext!!).edit().putInt(key, value).apply()
    }

    private fun readLongFlag(key: String, defaultValue: () -> Long): Long {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getLong(key, defaultValue())
    }

    /**
     * getStringSet may return null; in that case the elvis evaluates defaultValue() a second time.
     */
    private fun readStringSetFlag(key: String, defaultValue: () -> Set<String>): Set<String> {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getStringSet(key, defaultValue())
            ?: defaultValue()
    }

    /**
     * Same null handling as readStringSetFlag, applied to getString.
     */
    private fun readStringKey(key: String, defaultValue: () -> String): String {
        if (DashApplication.appContext == null) return defaultValue()
        return getPreference(DashApplication.appContext!!).getString(key, defaultValue())
            ?: defaultValue()
    }

    /**
     * The context matters only on the first call; later calls return the cached handle whatever
     * context is passed. MODE_PRIVATE limits the file to this app.
     */
    private fun getPreference(context: Context): SharedPreferences {
        if (preference == null) {
            preference = context.getSharedPreferences("dashSDKConfig", Context.MODE_PRIVATE)
        }
        return preference!!
    }
}
