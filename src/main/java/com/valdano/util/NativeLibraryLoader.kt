/*
 * Loads each native library at most once per process, using either System.loadLibrary or ReLinker,
 * and falls back to the other loader when the first one fails. The instance comes only from
 * initializeContext. Loads of the same name are serialised by a coroutine mutex kept per name,
 * while different names can load in parallel. Successes, failures and diagnostic maps are reported
 * to the registered listeners.
 */
package com.valdano.util

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NativeLibraryLoader private constructor(
    private val applicationContext: Context,
) {

    companion object {
        private var nativeLibraryLoader: NativeLibraryLoader? = null

        /**
         * Double-checked creation keeps only the application context. Calls made after the first
         * return the same instance, whatever context they pass.
         */
        fun initializeContext(context: Context): NativeLibraryLoader {
            return nativeLibraryLoader ?: synchronized(NativeLibraryLoader::class.java) {
                if (nativeLibraryLoader == null) {
                    nativeLibraryLoader = NativeLibraryLoader(
                        applicationContext = context.applicationContext,
                    )
                }
                return nativeLibraryLoader!!
            }
        }
    }

    /**
     * A concurrent set. A name is added only after loadLib returns without throwing.
     */
    private val loadedLibraries: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private val listeners: MutableSet<NativeLibraryListener> = HashSet()
    /**
     * putIfAbsent makes every caller that races on a name share the same Mutex.
     */
    private val mutexMaps: ConcurrentMap<String, Mutex> = ConcurrentHashMap()
    
    interface NativeLibraryListener {
        fun onLibraryLoaded(libraryName: String)
        fun throwable(libraryName: String, throwable: Throwable)
        fun ingestAnalyticEvents(analytics: Map<String, String>)
        fun ingestAnalyticEvents(libraryName: String, errorMessage: String, throwable: Throwable)
        fun onSecurityException(libraryName: String, exception: SecurityException)
        fun onNullPointerException(libraryName: String, exception: NullPointerException)
        fun onUnsatisfiedLinkError(libraryName: String, error: UnsatisfiedLinkError)
        fun onUnknownException(libraryName: String, exception: Exception)
        fun onUnknownError(libraryName: String, error: Error)
    }

    external fun h2(): Boolean

    /**
     * Collects bare file names, not paths, from the whole tree. A null file, or a directory whose
     * listFiles returns null, adds nothing.
     */
    private fun recursivelyGetFiles(file: File?): List<String> {
        if (file == null) return emptyList()
        if (file.isDirectory) {
            val list = mutableListOf<String>()
            file.listFiles()?.forEach {
                list.addAll(recursivelyGetFiles(it))
            }
            return list
        } else {
            return listOf(file.name)
        }
    }
    fun getMutex(): Mutex = Mutex()

    @JvmOverloads
    fun loadLibrary(libraryName: String, useReLinker: Boolean = false): Boolean {

        try {
            // This is an unlocked fast path. It is checked again under the lock, so a thread that
            // waited does not load the library twice.
            if (!loadedLibraries.contains(libraryName)) {
                // runBlocking blocks the calling thread while it waits for the lock and the load.
                runBlocking {
                    var lock = mutexMaps.get(libraryName)
                    if (lock == null) {
                        lock = getMutex()
                        lock = mutexMaps.putIfAbsent(libraryName, lock) ?: lock
                    }

                    lock.withLock {
                        if (!loadedLibraries.contains(libraryName)) {
                            loadLib(libraryName, useReLinker)
                            loadedLibraries.add(libraryName)
                        }
                    }
                    // This runs for every call that passed the outer check, even when another
                    // thread finished the load first.
                    listeners.forEach { it.onLibraryLoaded(libraryName) }
                }

                // h2 is called only for this one library name, after its load succeeded.
                if ("phonepe-cryptography-support-lib" == libraryName) h2()
            }
            // Also returns true when the library was already loaded.
            return true

        } catch (it: SecurityException) {
            listeners.forEach { listener -> listener.onSecurityException(libraryName, it) }

        } catch (it: NullPointerException) {
            listeners.forEach { listener -> listener.onNullPointerException(libraryName, it) }

        } catch (it: UnsatisfiedLinkError) {
            listeners.forEach { listener -> listener.onUnsatisfiedLinkError(libraryName, it) }

        } catch (it: Exception) {
            listeners.forEach { listener -> listener.onUnknownException(libraryName, it) }

        } catch (it: Error) {
            listeners.forEach { listener -> listener.onUnknownError(libraryName, it) }

        } catch (it: Throwable) {
            listeners.forEach { listener -> listener.throwable(libraryName, it) }

        }
        // This runs only after one of the catches, so each failed attempt also sends a
        // LIB_NOT_LOADED event before returning false.
        listeners.forEach { listener ->
            listener.ingestAnalyticEvents(
                libraryName,
                "LIB_NOT_LOADED",
                RuntimeException("LIB_NOT_FOUND")
            )
        }
        return false
    }

    /**
     * Tries the requested loader first, then the other one. The map is handed to the listeners in
     * the finally block whether the retry succeeds or not. For example, with reLinker false, a
     * failing System.loadLibrary and a working ReLinker, the map has ST1 "false", ST2 "" and EXP2
     * "", and nothing is thrown.
     */
    private fun loadLib(libraryName: String, reLinker: Boolean) {
        try {
            loadLib(applicationContext, libraryName, reLinker)
        } catch (t: Throwable) {
            // A null message becomes the text "null" through toString.
            val map = mutableMapOf(
                "SRC" to "NativeLibraryLoader",
                "LIB" to libraryName,
                "ST1" to reLinker.toString(),
                "ST2" to "",
                "EXP1" to t.message.toString(),
                "EXP2" to "",
                "FS" to getNativeFiles(applicationContext)
            )
            try {
                loadLib(applicationContext, libraryName, !reLinker)
            } catch (t: Throwable) {
                map["ST2"] = (!reLinker).toString()
                map["EXP2"] = t.message.toString()
                // The diagnostic map becomes the message, and loadLibrary catches it.
                throw Throwable(map.toString())
            } finally {
                // A listener that throws cannot replace the outcome of the load.
                try {
                    listeners.forEach { listener ->
                        listener.ingestAnalyticEvents(map)
                    }
                } catch (e: Throwable) {
                    // failures inside listeners are ignored
                }
            }
        }
    }

    private fun loadLib(context: Context, libraryName: String, reLinker: Boolean) {
        if (reLinker) {
            ReLinker.loadLibrary(context, libraryName)
        } else {
            System.loadLibrary(libraryName)
        }
    }

    /**
     * Gives the comma-separated names under nativeLibraryDir, or "" when that directory is null.
     */
    private fun getNativeFiles(context: Context): String {
        return context.applicationInfo.nativeLibraryDir?.let {
            recursivelyGetFiles(File(it)).joinToString()
        } ?: ""
    }
}
