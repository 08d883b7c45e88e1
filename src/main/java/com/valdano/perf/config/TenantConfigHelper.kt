/*
 * Reads per-tenant integer settings from private SharedPreferences files, one file per tenant and
 * cached, and turns them into on/off decisions for flows and stages. A flow's own key holds a
 * percentage used for random sampling. The "<flow>_horizontalMetric" key and each stage key hold a
 * three-digit number whose ones, tens and hundreds digits each switch one feature. A missing key,
 * a stored -1 or a missing application context all read as -1, so callers get their defaultValue,
 * and exceptions also fall back to it.
 */
package com.valdano.perf.config

import android.content.Context
import android.content.SharedPreferences
import com.valdano.perf.DashApplication
import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.logging.DashLogger

object TenantConfigHelper {
    /**
     * File handles are keyed by the file name "dashTenant_<tenantKey>", not by the bare tenant
     * key. They are only read or written inside synchronized(preference) in getPreference, because
     * HashMap is not thread-safe.
     */
    private val preference: HashMap<String, SharedPreferences> by lazy {
        HashMap()
    }

    fun isFlowEnabled(tenantKey: String, flow: String, defaultValue: Boolean): Boolean {
        try {
            // Math.random()*100 lies in [0, 100), so a stored 30 enables about 30% of calls, 0
            // never enables, and 100 or more always does. Each call draws again, so repeated calls
            // for one flow can disagree.
            val enabledValue = getEnabledPercentForFlow(tenantKey, flow)
            return if (enabledValue == -1) {
                defaultValue
            } else Math.random() * 100 < enabledValue
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper isFlowEnabled exception ${e.stackTraceToString()} " +
                    "for tenant $tenantKey flow $flow with default value $defaultValue"
            }
            // The failure is reported to DashInternalEventManager only when the exception carries
            // a localized message.
            e.localizedMessage?.let { DashInternalEventManager.logExceptionInHostAppConfig(it) }
            return defaultValue
        }
    }

    /*
        horizontal metric is 3 digit number which determines, network, db and gauges enablement
     */
    fun shouldFlowCaptureNetwork(tenantKey: String, flow: String, defaultValue: Boolean): Boolean {
        return try {
            // Network, DB and gauges all read this one stored value and differ only in which digit
            // they test. Network uses the ones digit: 101 % 10 = 1 gives true, while 110 % 10 = 0
            // gives false.
            val enableValue = readIntKey(tenantKey, getKeyForHorizontalMetricFlow(flow))
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper shouldFlowCaptureNetwork returning $enableValue" +
                        " for flow $flow with value ${(enableValue % 10 != 0)}"
                }
                (enableValue % 10 != 0)
            }
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper shouldFlowCaptureNetwork exception ${e.stackTraceToString()} " +
                    "for flow $flow with default value $defaultValue"
            }
            defaultValue
        }
    }

    fun shouldFlowCaptureDB(tenantKey: String, flow: String, defaultValue: Boolean): Boolean {
        return try {
            // DB uses the tens digit, and any nonzero digit counts: (120 % 100) / 10 = 2 gives
            // true, while (101 % 100) / 10 = 0 gives false.
            val enableValue = readIntKey(tenantKey, getKeyForHorizontalMetricFlow(flow))
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper shouldFlowCaptureDB returning $enableValue" +
                        " for flow $flow with value ${(((enableValue % 100) / 10) != 0)}"
                }
                (((enableValue % 100) / 10) != 0)
            }
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper shouldFlowCaptureDB exception ${e.stackTraceToString()} " +
                    "for flow $flow with default value $defaultValue"
            }
            defaultValue
        }
    }

    fun shouldFlowCaptureGauges(tenantKey: String, flow: String, defaultValue: Boolean): Boolean {
        return try {
            // Gauges use the hundreds digit, and digits above it are dropped: 1011 % 1000 = 11 and
            // 11 / 100 = 0, so the result is false.
            val enableValue = readIntKey(tenantKey, getKeyForHorizontalMetricFlow(flow))
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper shouldFlowCaptureGauges returning $enableValue" +
                            " for flow $flow with value ${(((enableValue % 1000) / 100) != 0)}"
                }
                (((enableValue % 1000) / 100) != 0)
            }
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper shouldFlowCaptureGauges exception ${e.stackTraceToString()} " +
                        "for flow $flow with default value $defaultValue"
            }
            defaultValue
        }
    }

    /*
        stage value is 3 digit number which determines stage, gauge and frames enablement
     */
    fun isStageEnabled(tenantKey: String, stage: String, defaultValue: Boolean): Boolean {
        return try {
            // The stage name itself is the key, with no suffix, and the stage switch is its ones
            // digit. A stage value of 110 therefore reads as stage off, gauge on and frames on.
            val enableValue = readIntKey(tenantKey, stage)
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper isStageEnabled returning $enableValue" +
                            " for stage $stage with value ${(enableValue % 10 != 0)}"
                }
                (enableValue % 10 != 0)
            }
        } catch (e: Exception) {
            // Unlike its sibling methods, this fallback returns the default without a debug log.
            defaultValue
        }
    }

    fun shouldStageCaptureGauge(tenantKey: String, stage: String, defaultValue: Boolean): Boolean {
        return try {
            // Stage gauge capture uses the tens digit of the same stage value.
            val enableValue = readIntKey(tenantKey, stage)
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper shouldStageCaptureGauge returning $enableValue" +
                            " for stage $stage with value ${(((enableValue % 100) / 10) != 0)}"
                }
                (((enableValue % 100) / 10) != 0)
            }
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper shouldStageCaptureGauge exception ${e.stackTraceToString()} " +
                        "for stage $stage with default value $defaultValue"
            }
            defaultValue
        }
    }

    fun shouldStageCaptureFrames(tenantKey: String, stage: String, defaultValue: Boolean): Boolean {
        return try {
            // Frame capture uses the hundreds digit, for example (110 % 1000) / 100 = 1.
            val enableValue = readIntKey(tenantKey, stage)
            if (enableValue == -1) {
                defaultValue
            } else {
                DashLogger.debug {
                    "TenantConfigHelper shouldStageCaptureFrames returning $enableValue" +
                            " for stage $stage with value ${(((enableValue % 1000) / 100) != 0)}"
                }
                (((enableValue % 1000) / 100) != 0)
            }
        } catch (e: Exception) {
            DashLogger.debug {
                "TenantConfigHelper shouldStageCaptureFrames exception ${e.stackTraceToString()} " +
                        "for stage $stage with default value $defaultValue"
            }
            defaultValue
        }
    }

    private fun getEnabledPercentForFlow(tenantKey: String, flow: String): Int {
        // The percentage sits under the bare flow name, so a flow and a stage with the same name
        // share one entry in the tenant file.
        return readIntKey(tenantKey, flow)
    }

    private fun getKeyForHorizontalMetricFlow(flow: String): String {
        // For example, "checkout" becomes "checkout_horizontalMetric".
        return "${flow}_horizontalMetric"
    }

    private fun readIntKey(tenantKey: String, key: String): Int {
        // Without an application context this returns -1 instead of throwing, so callers use their
        // defaultValue. getInt throws ClassCastException when the stored value is not an int, and
        // the caller's catch then handles it.
        val context =  DashApplication.appContext ?: return -1
        return getPreference(context, tenantKey).getInt(key, -1)
    }

    private fun getPreference(context: Context, tenantKey: String): SharedPreferences {
        val fileName = "dashTenant_$tenantKey"
        return synchronized(preference) {
            // The lookup and the insert happen under one lock, so two threads cannot both open and
            // store a handle for the same tenant. Each tenant's file is opened once per process
            // and then reused.
            preference[fileName] ?: context.getSharedPreferences(fileName, Context.MODE_PRIVATE).also {
                preference[fileName] = it
            }
        }
    }

}
