/*
 * Runs a wipe request in a fixed order: storage, then shared preferences, then databases. Each
 * step is skipped when its section of the request is null. Storage paths are checked against
 * filesDir or cacheDir by their canonical paths. Preference removals and overrides are each
 * committed in their own edit. Each database is either deleted as a whole or emptied table by
 * table. An exception in any step stops the remaining steps and goes back to the caller.
 */
package com.daltavia.crm.callback.cleardata

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import java.io.File

class ClearDataManager(private val context: Context) {

    fun handle(params: ClearDataParams) {
        params.storageParams?.let { handleClearStorage(params = it) }
        params.sharedPrefParams?.let { handleClearSharedPrefs(params = it) }
        params.databaseParams?.let { handleClearDatabase(params = it) }
    }

    private fun handleClearStorage(params: StorageParams) {
        // When deleteAllAppStorage is true, all app user data is cleared and
        // appStoragePathsToClear is ignored.
        if (params.deleteAllAppStorage) {
            clearAppStorage()
        } else {
            params.appStoragePathsToClear?.forEach {
                resolveWithin(context.filesDir, it)?.deleteRecursively()
            }
        }
        // Comparing with == true means that only an explicit true wipes the whole cache; null or
        // false falls back to the listed paths.
        if (params.deleteAllCache == true) {
            context.cacheDir.deleteRecursively()
        } else {
            params.cachePathsToClear?.forEach {
                resolveWithin(context.cacheDir, it)?.deleteRecursively()
            }
        }
    }

    /**
     * Accepts the base itself or anything under it. Appending the separator keeps a sibling such
     * as files2 from matching files. For example, ../shared_prefs under filesDir resolves outside
     * it, so the method returns null and the entry is skipped.
     */
    private fun resolveWithin(baseDir: File, relativePath: String): File? {
        val file = File(baseDir.path, relativePath)
        val canonicalBase = baseDir.canonicalFile
        val canonicalFile = file.canonicalFile
        val inside = canonicalFile == canonicalBase ||
            canonicalFile.path.startsWith(canonicalBase.path + File.separator)
        return if (inside) file else null
    }

    private fun handleClearSharedPrefs(params: List<SharedPrefParams>) {
        params.forEach {
            val pref = context.getSharedPreferences(it.name, Context.MODE_PRIVATE)
            // When clearPrefs is true, the whole file is cleared and both keysToClear and
            // overrides are ignored.
            if (it.clearPrefs) {
                pref.edit().clear().commit()
            } else {
                // Removals run before overrides, so a key listed in both ends up with the override
                // value.
                it.keysToClear?.forEach { removeKey ->
                    pref.edit().remove(removeKey).commit()
                }
                it.overrides?.let { overrideParms ->
                    overrideSharedPref(pref = pref, overrides = overrideParms)
                }
            }
        }
    }

    /**
     * The type is matched without regard to case, and unknown types are skipped. Gson reads
     * untyped JSON numbers as Double, so the numeric cases cast to Double and then convert; for
     * example, 3.9 with type int is stored as 3. A value of the wrong kind throws
     * ClassCastException, which skips the remaining overrides.
     */
    private fun overrideSharedPref(pref: SharedPreferences, overrides: List<SharedPrefKeyValue>) {
        overrides.forEach {
            val key = it.key
            val value = it.value
            val type = it.type.lowercase()
            when (type) {
                "string" -> {
                    pref.edit().putString(key, value as String).commit()
                }

                "int" -> {
                    pref.edit().putInt(key, (value as Double).toInt()).commit()
                }

                "long" -> {
                    pref.edit().putLong(key, (value as Double).toLong()).commit()
                }

                "boolean" -> {
                    pref.edit().putBoolean(key, value as Boolean).commit()
                }

                "float" -> {
                    pref.edit().putFloat(key, (value as Double).toFloat()).commit()
                }
            }
        }
    }

    private fun handleClearDatabase(params: List<DatabaseParams>) {
        params.forEach {
            // When deleteDatabase is true, the whole file is deleted and tablesToClear is ignored.
            if (it.deleteDatabase) {
                closeAndDeleteDB(databaseName = it.name)
            } else {
                it.tablesToClear?.let { tablesToClear ->
                    clearTables(databaseName = it.name, tables = tablesToClear)
                }
            }
        }
    }

    private fun closeAndDeleteDB(databaseName: String) {
        val databaseFile = context.getDatabasePath(databaseName)
        // Opened without a create flag, so a missing database file makes this throw before
        // deleteDatabase is reached.
        SQLiteDatabase.openDatabase(
            databaseFile.path,
            null,
            SQLiteDatabase.OPEN_READWRITE
        )
            .close() // Close the database
        context.deleteDatabase(databaseName)
    }

    private fun clearTables(databaseName: String, tables: List<String>) {
        val databaseFile = context.getDatabasePath(databaseName)
        val database = SQLiteDatabase.openDatabase(
            databaseFile.path,
            null,
            SQLiteDatabase.OPEN_READWRITE
        )
        // use closes the database even when a DELETE fails. A failing table still stops the rest
        // of the list.
        database.use {
            // Doubling inner quotes keeps the name a single identifier; for example, my"t becomes
            // "my""t".
            tables.forEach {
                // Table names come from the payload, so quote them as identifiers
                database.execSQL("DELETE FROM \"" + it.replace("\"", "\"\"") + "\"");
            }
        }
    }

    private fun clearAppStorage() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.clearApplicationUserData()
    }
}
