/*
 * Reads and writes per-database and per-client state in one private shared-preferences file. Each
 * key is the given name with a fixed suffix appended. Recreation status, reason and log are kept
 * per database, and fallback flags per client. Writes use apply(), so the in-memory values change
 * at once while the disk write is queued. Getters return a default when a key is absent: 0,
 * "unknown", an empty string, or false for fallback flags.
 */
package com.valdano.eleven.utils

import android.content.Context

object ElevenUtils {

    private val logger = ElevenLogger

    /**
     * The key joins dbName and suffix with no separator, e.g. "main" gives
     * "mainrecreation_status".
     */
    fun updateReCreationStatus(dbName: String, context: Context, status: Int) {
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().putInt(dbName + "recreation_status",
                status).apply()
    }

    fun getDBRecreationState(dbName: String, context: Context): Int {
        val sharedPreferences = context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE)
        // Returns 0 when no status has been stored for this database.
        return sharedPreferences.getInt(dbName + "recreation_status", 0)
    }

    fun updateReCreationReason(dbName: String, context: Context, reason: String) {
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().putString(dbName + "recreation_reason",
                reason).apply()
    }

    /**
     * After removal, getDBRecreationReason returns "unknown" for this database.
     */
    fun clearReCreationReason(dbName: String, context: Context) {
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().remove(dbName + "recreation_reason").apply()
    }

    fun getDBRecreationReason(dbName: String, context: Context): String {
        val sharedPreferences = context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE)
        // The non-null assertion relies on a non-null default being returned when the key is
        // missing.
        return sharedPreferences.getString(dbName + "recreation_reason",
                "unknown")!!
    }

    fun updateReCreationLog(dbName: String, context: Context, recreationLogs: String) {
        // The message string is only built when debug logging is enabled.
        logger.log {
            " " + dbName + "recreation_log" + " updateReCreationLog to " + recreationLogs
        }
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().putString(dbName + "recreation_log",
                recreationLogs).apply()
    }

    fun clearReCreationLog(dbName: String, context: Context) {
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().remove(dbName + "recreation_log").apply()
    }

    fun getDBRecreationLog(dbName: String, context: Context): String {
        val sharedPreferences = context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE)
        // The preference is read a second time inside the lambda, so that extra read only happens
        // when logging is on.
        logger.log {
            dbName + "recreation_log" + " getDBRecreationLog to " + sharedPreferences.getString(dbName + "recreation_log",
                "")
        }
        return sharedPreferences.getString(
            dbName + "recreation_log",
            ""
        )!!
    }

    /**
     * Fallback keys add an underscore and level suffix, e.g. "client" becomes
     * "client_fallback_level_1".
     */
    fun String.fallbackLevel1() = "${this}_fallback_level_1"

    fun String.fallbackLevel2() = "${this}_fallback_level_2"

    fun String.fallbackLevel3() = "${this}_fallback_level_3"

    fun isFallBackLevel1Used(clientName: String, context: Context): Boolean {
        val appPrefs = context.applicationContext
            .getSharedPreferences("eleven_prefs", Context.MODE_PRIVATE)
        // Defaults to false when the flag was never written.
        return appPrefs.getBoolean(clientName.fallbackLevel1(), false)
    }

    fun isFallBackLevel2Used(clientName: String, context: Context): Boolean {
        val appPrefs = context.applicationContext
            .getSharedPreferences("eleven_prefs", Context.MODE_PRIVATE)
        return appPrefs.getBoolean(clientName.fallbackLevel2(), false)
    }

    fun isFallBackLevel3Used(clientName: String, context: Context): Boolean {
        val appPrefs = context.applicationContext
            .getSharedPreferences("eleven_prefs", Context.MODE_PRIVATE)
        return appPrefs.getBoolean(clientName.fallbackLevel3(), false)
    }

    fun updateSessionStartDBState(dbName: String, context: Context, sessionStartDBState: Int) {
        context.applicationContext.getSharedPreferences("eleven_prefs",
                Context.MODE_PRIVATE).edit().putInt("${dbName}_session_start", sessionStartDBState).apply()
    }

}
