/*
 * Loads the native SQLite libraries using the loader flag from eleven. If that throws, it retries
 * once with the opposite flag. After a first failure it builds a metadata map from both attempts
 * and the native library file names, and sends it whether the retry succeeds or not.
 */
package com.valdano.eleven.utils

import android.content.Context
import com.valdano.eleven.encryption.IEleven
import com.sqlitecrypt.database.SQLiteDatabase
import java.io.File

object JNIUtils {
    /**
     * Load jni lib by retrying
     * This method will try to load the lib and if it fails then it will retry the other mechanism depending on the actual flag set.
     * */
    fun loadJNILib(context: Context, eleven: IEleven) {
        val isRecursionLoadLibFlagEnabled = eleven.shouldUseRelinker()
        try {
            SQLiteDatabase.loadLibs(context, isRecursionLoadLibFlagEnabled)
        } catch (e: Throwable) {
            // The map is only built after the first failure. ST2 and EXP2 stay empty unless the
            // retry also fails.
            val metaData = hashMapOf(
                "SRC" to "DelegateHelper",
                "ST1" to isRecursionLoadLibFlagEnabled.toString(),
                "ST2" to "",
                "EXP1" to (e.message ?: "null"),
                "EXP2" to "",
                "FS" to getNativeFiles(context)
            )
            try {
                SQLiteDatabase.loadLibs(context, !isRecursionLoadLibFlagEnabled)
            } catch (retryError: Throwable) {
                metaData["ST2"] = (!isRecursionLoadLibFlagEnabled).toString()
                metaData["EXP2"] = retryError.message ?: "null"
                // The details are recorded before the rethrow, so the finally block sends them
                // first.
                throw retryError
            } finally {
                // Failures while sending are swallowed, so they cannot hide the load result or the
                // retry error.
                try {
                    eleven.sendJNILoaderEvent(metaData)
                } catch (_: Throwable) {

                }
            }
        }
    }

    /**
     * Collects bare file names, not paths, from every level of the tree. A directory whose listing
     * is null adds nothing.
     */
    private fun recursivelyGetFiles(file: File?): List<String> {
        return when {
            file == null -> emptyList()
            file.isDirectory -> mutableListOf<String>().apply {
                file.listFiles()?.forEach {
                    addAll(recursivelyGetFiles(it))
                }
            }

            else -> listOf(file.name)
        }
    }

    internal fun getNativeFiles(context: Context): String {
        val nativeLibDir = context.applicationInfo.nativeLibraryDir
        return if (nativeLibDir == null) {
            ""
        } else {
            // Names are joined with ", "; a null directory path yields an empty string.
            recursivelyGetFiles(File(nativeLibDir)).joinToString()
        }
    }
}
