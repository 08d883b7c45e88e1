package com.valdano.eleven.sqliteRoom

import android.content.Context
import com.valdano.eleven.encryption.IEleven
import com.valdano.eleven.exception.ElevenEncryptionException
import com.valdano.eleven.exception.ElevenUnusualException
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.ElevenUtils
import com.sqlitecrypt.DatabaseErrorHandler
import com.sqlitecrypt.database.SQLiteDatabase
import java.io.File

// DB states: -1 unknown, 0 encrypted, 1 unencrypted, 2 no database file yet.
// Operations: 3 encrypt, 4 decrypt, 5 rekey, 6 use intended key as current, 7 recreate with intended key.
class DBStateManager(
    val context: Context,
    val name: String?,
    val eleven: IEleven,
) {

    /**
     * Holds the value returned by deduceKeyAsPerCurrentState; each operation branch overwrites it,
     * and recreateDB replaces it last when it runs.
     */
    private var currentKey = ""

    /**
     * Resolved on first use, which calls getCurrentDBState and so may open the database file; name
     * must be non-null here or the !! throws.
     */
    private val oldKey by lazy {
        eleven.getOldKey(context, name!!, getCurrentDBState())
    }
    /**
     * Fetched from eleven only once per instance, then reused by every probe, rekey and encrypt
     * step.
     */
    private val newKey by lazy {
        eleven.getCurrentKey(context, name!!)
    }

    private val dbPath: File by lazy {
        context.getDatabasePath(name)
    }

    /**
     * Diagnostic text built up across probes and failures; it is only persisted when recreateDB
     * appends it to the stored recreation log.
     */
    private var sessionLog = ""
    /**
     * Cached after the first read, while updateKeyAsIntended asks eleven again on each call.
     */
    private val intendedState by lazy { eleven.getIntendedDBState() }

    internal val logger = ElevenLogger

    private val errorHandler = object : DatabaseErrorHandler {
        override fun onCorruption(dbObj: SQLiteDatabase?) {
            logger.log { "File corrupt DBStateManager for $name" }
            // The handler is passed to every open call in this class, so corruption found during
            // any probe or key change closes the handle, appends a note to the stored recreation
            // log and triggers recreation with reason "file_corrupt".
            if (dbObj?.isOpen!!) {
                runCatching {
                    dbObj?.close()
                }
            }

            // Read, append and write back, so earlier recreation notes for this name are kept.
            var log = ElevenUtils.getDBRecreationLog(name!!, context)
            log += " | File corrupt DBStateManager for $name | "
            ElevenUtils.updateReCreationLog(name!!, context, log)
            eleven.triggerReCreation(context, name!!,"file_corrupt")
        }

    }

    private val TAG = "VAULT"

    /**
     * Entry point; the steps must run in this order because the operation depends on the state
     * read first. Example: with no file, the state is 2, inferDBEncryptionOperation returns 6, and
     * updateKeyAsIntended picks the key.
     */
    fun deduceKeyAsPerCurrentState(): String {
        logger.log { "Checking state for $name" }
        val currentDBState = getCurrentDBState()
        // Records the state seen at session start, before any operation changes the stored state.
        ElevenUtils.updateSessionStartDBState(name!!,context,currentDBState)
        logger.log { "currentDBState $currentDBState for $name" }
        val operation = inferDBEncryptionOperation(currentDBState)
        logger.log { "Inferred operation $operation for $name" }
        executeOperation(operation)
        return currentKey
    }

    /**
     * Probes cheapest first: a missing file gives 2, a state already stored by eleven is returned
     * as is, and only otherwise is the file opened.
     */
    fun getCurrentDBState(): Int {
        if (!dbPath.exists()) {
            return 2
        }
        if (eleven.getCurrentDBState() != -1)
            return eleven.getCurrentDBState()
        var dbObj: SQLiteDatabase? = null
        var integrityOk = false
        try {
            // An open with the empty key that throws is taken as state 0 by the catch below.
            dbObj = SQLiteDatabase.openDatabase(dbPath.absolutePath, "", null, 0, null, errorHandler)
            integrityOk = dbObj.isDatabaseIntegrityOk
            if (!integrityOk) {
                sessionLog += " Current DB state UNKNOWN "
            }
        } catch (e: Throwable) {
            // cannot be opened without a key, so it is treated as encrypted
            dbObj?.close()
            return 0
        }
        dbObj?.close()
        // A file that opens but fails the integrity check gives -1, which
        // inferDBEncryptionOperation maps to recreation (7).
        return if (integrityOk) 1 else -1
    }


    /**
     * Maps current and intended state to an operation: -1 gives 7; 0 with intended 0 probes keys,
     * 0 with intended 1 gives decrypt (4); 1 with intended 0 gives encrypt (3). Intended -1 throws
     * for current 0 or 1. Every other pair, such as 1 with intended 1 or current 2, falls through
     * to 6.
     */
    fun inferDBEncryptionOperation(currentDBState: Int): Int {
        when (currentDBState) {
            -1 -> return 7
            0 -> {
                when (intendedState) {
                    -1 -> throw IllegalStateException("Unknown intended state not allowed")
                    0 -> return deduceOperationForEncryptedDB()
                    1 -> return 4
                }
            }
            1 -> {
                when (intendedState) {
                    -1 -> throw IllegalStateException("Unknown intended state not allowed")
                    0 -> return 3
                }
            }
        }
        return 6
    }

    /**
     * Tries three opens in order: newKey (6 if integrity passes, else 7), then the empty key (5 if
     * integrity passes, else 7), then the empty key again on the relative path (3 if integrity
     * passes, else 7). A later open is only tried when the previous one throws.
     */
    private fun deduceOperationForEncryptedDB(): Int {
        sessionLog += " deduceOperationForEncryptedDB "
        var intendedKeyDbObj: SQLiteDatabase? = null
        try {
            intendedKeyDbObj =
                SQLiteDatabase.openDatabase(dbPath.absolutePath, newKey, null, 0, null, errorHandler)
            if (!intendedKeyDbObj.isDatabaseIntegrityOk) {
                sessionLog += " intended key failed "
                return 7
            }
            return 6
        } catch (e: Throwable) {
            var emptyKeyDBObj: SQLiteDatabase? = null
            try {
                emptyKeyDBObj = SQLiteDatabase.openDatabase(dbPath.absolutePath, "", null, 0, null, errorHandler)
                if (!emptyKeyDBObj.isDatabaseIntegrityOk) {
                    sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} empty key failed "
                    return 7
                }
                // Passing with the empty key leads to rekey, which itself first opens with oldKey
                // and falls back to newKey.
                return 5
            } catch (e: Throwable) {
                val err = "Unable to read DBstate, absolute path: ${dbPath.absoluteFile}" +
                        ", path: ${dbPath.path}, failed with message : ${e.message}"
                logger.error { err }
                var unknownDBObj: SQLiteDatabase? = null
                try {
                    // Uses dbPath.path instead of absolutePath for this last attempt.
                    unknownDBObj = SQLiteDatabase.openDatabase(dbPath.path, "", null, 0, null, errorHandler)
                    if (unknownDBObj.isDatabaseIntegrityOk) {
                        eleven.logException(ElevenEncryptionException(err))
                        return 3
                    }
                    sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} no key failed "
                } catch (e: Throwable) {
                    sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} "
                } finally {
                    // This finally runs on every outcome of the third open, including after the
                    // return at 143.
                    eleven.logException(ElevenEncryptionException(err))
                    unknownDBObj?.close()
                }
                // Reached when the third open fails its integrity check or throws.
                return 7
            } finally {
                emptyKeyDBObj?.close()
            }
        } finally {
            intendedKeyDbObj?.close()
        }
    }

    /**
     * Dispatches 3 to 7; any other value does nothing and leaves currentKey unchanged. For 7,
     * updateKeyAsIntended runs first so the stored state is set, then recreateDB overrides
     * currentKey with the fallback key.
     */
    private fun executeOperation(operation: Int) {
        when (operation) {
            5 -> reKey()
            7 -> {
                updateKeyAsIntended()
                recreateDB()
            }
            4 -> decrypt(oldKey)
            3 -> encrypt(newKey)
            6 -> updateKeyAsIntended()
        }
    }

    /**
     * Opens with oldKey and switches to newKey; if that open throws, the outer catch tries newKey
     * directly. Any integrity failure or a failed newKey open ends in recreation (7).
     */
    private fun reKey() {
        var dbObj: SQLiteDatabase? = null
        try {
            logger.log { "Attempting to rekey $name" }
            dbObj = SQLiteDatabase.openOrCreateDatabase(dbPath, oldKey, null, null, errorHandler)
            if (!dbObj.isDatabaseIntegrityOk) {
                executeOperation(7)
                return
            }
            try {
                dbObj.changePassword(newKey)
                eleven.setCurrentDBState(0)
                currentKey = newKey
            } catch (e: Throwable) {
                val err = "Failed to rekey $name , and message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenEncryptionException(err))
                // The stored state stays 0 after a failed password change, and the returned key
                // falls back to oldKey.
                eleven.setCurrentDBState(0)
                currentKey = oldKey
            } finally {
                dbObj?.close()
            }
        } catch (e: Throwable) {
            // the old key did not work; the database may already use the new key
            var newKeyDbObj: SQLiteDatabase? = null
            try {
                // Passing here means the file already uses newKey, so no change of password is
                // needed.
                newKeyDbObj = SQLiteDatabase.openOrCreateDatabase(dbPath, newKey, null, null, errorHandler)
                if (!newKeyDbObj.isDatabaseIntegrityOk) {
                    executeOperation(7)
                    return
                }
                eleven.setCurrentDBState(0)
                currentKey = newKey
            } catch (e: Throwable) {
                val err =
                    "Absolutely unexpected for ${name}:Either a problem while opening DB or it is already encrypted with an unknown key, message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenUnusualException(err))
                executeOperation(7)
            } finally {
                newKeyDbObj?.close()
            }
        } finally {
            // Closes the handle left open by the early return at 181; other paths have already
            // closed it in the inner finally.
            if (dbObj?.isOpen == true)
                dbObj?.close()
        }
    }

    /**
     * Saves sessionLog into the recreation log before handing back a fallback key and triggering
     * recreation with reason "key_corrupt".
     */
    private fun recreateDB() {
        logger.log { "recreateDB for $name: delete db, open db" }

        var log = ElevenUtils.getDBRecreationLog(name!!, context)
        log += " | StateManager $name, $sessionLog | "
        ElevenUtils.updateReCreationLog(name!!, context, log)

        // Overrides any key set earlier in this session, including the one from
        // updateKeyAsIntended under operation 7.
        currentKey = eleven.markForFallbackAndGiveKey(context, name!!)
        eleven.triggerReCreation(context, name!!,"key_corrupt")
    }

    private fun encrypt(key: String) {
        sessionLog += " execute encrypt"
        var dbObj: SQLiteDatabase? = null
        // Resolves the same path as dbPath again, using the same name.
        val dbFile = context.getDatabasePath(name)
        try {
            logger.log { "Attempting to encrypt $name" }
            dbObj = SQLiteDatabase.openOrCreateDatabase(dbFile, "", null, null, errorHandler)
            if (!dbObj.isDatabaseIntegrityOk) {
                sessionLog += " db integrity corrupt with no key"
                executeOperation(7)
                return
            }
            try {
                // On success the file is stored as state 0 with key as the current key; on failure
                // it is stored as state 1 with the empty key.
                dbObj.changePassword(key)
                eleven.setCurrentDBState(0)
                currentKey = key
            } catch (e: Throwable) {
                sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} "
                val err = "Failed to encrypt $name , and message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenEncryptionException(err))
                eleven.setCurrentDBState(1)
                currentKey = ""
            } finally {
                dbObj?.close()
            }
        } catch (e: Throwable) {
            sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} "
            // the database may already be encrypted with the intended key
            var keyDbObj: SQLiteDatabase? = null
            try {
                // If the empty key threw, the file may already use key; integrity passing here
                // sets state 0 without changing the password.
                keyDbObj = SQLiteDatabase.openOrCreateDatabase(dbFile, key, null, null, errorHandler)
                if (!keyDbObj.isDatabaseIntegrityOk) {
                    sessionLog += " $name could not be opened with intended key as well"
                    executeOperation(7)
                    return
                }
                eleven.setCurrentDBState(0)
                currentKey = key
            } catch (e: Throwable) {
                sessionLog += " $e, cause : ${e.cause}, msg : ${e.message} " +
                        ", Seems $name is already encrypted with an unknown key"
                val err =
                    "$name already encrypted with an unknown key, with message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenEncryptionException(err))
                executeOperation(7)
            } finally {
                keyDbObj?.close()
            }
        } finally {
            if (dbObj?.isOpen == true)
                dbObj?.close()
        }
    }

    /**
     * Called with oldKey; the integrity failure below throws inside the try, so it reaches the
     * same fallback as a failed open.
     */
    private fun decrypt(key: String) {
        var dbObj: SQLiteDatabase? = null
        val dbFile = context.getDatabasePath(name)
        try {
            logger.log { "Attempting to decrypt $name" }
            dbObj = SQLiteDatabase.openOrCreateDatabase(dbFile, key, null, null, errorHandler)
            if (!dbObj.isDatabaseIntegrityOk) {
                throw RuntimeException("DB Integrity for $dbFile found not ok during when attempting to open with given key")
            }
            try {
                // The empty key is the password that marks state 1 in this class, matching what
                // encrypt opens with.
                dbObj.changePassword("")
                eleven.setCurrentDBState(1)
                currentKey = ""
            } catch (e: Throwable) {
                val err = "Failed to decrypt $name with message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenEncryptionException(err))
                // A failed change leaves the file on key, so the stored state stays 0.
                eleven.setCurrentDBState(0)
                currentKey = key
            } finally {
                dbObj?.close()
            }
        } catch (e: Throwable) {
            // the source key did not work; the database may already be unencrypted
            var unencryptedDbObj: SQLiteDatabase? = null
            try {
                unencryptedDbObj = SQLiteDatabase.openOrCreateDatabase(dbFile, "", null, null, errorHandler)
                if (!unencryptedDbObj.isDatabaseIntegrityOk) {
                    // Thrown here to land in the catch below, which triggers recreation (7).
                    throw RuntimeException("DB Integrity for $dbFile found not ok during when attempted as unencrypted")
                }
                eleven.setCurrentDBState(1)
                currentKey = ""
            } catch (e: Throwable) {
                val err =
                    "$name already encrypted with an unknown key, with message : ${e.message}"
                logger.error { err }
                eleven.logException(ElevenEncryptionException(err))
                executeOperation(7)
            } finally {
                unencryptedDbObj?.close()
            }
        } finally {
            if (dbObj?.isOpen == true)
                dbObj?.close()
        }
    }

    /**
     * Intended 1 gives the empty key and 0 gives newKey; any other intended value leaves
     * currentKey as it was. The intended state is then stored as the current state whatever its
     * value.
     */
    private fun updateKeyAsIntended() {
        if (eleven.getIntendedDBState() == 1)
            currentKey = ""
        if (eleven.getIntendedDBState() == 0)
            currentKey = newKey
        eleven.setCurrentDBState(eleven.getIntendedDBState())
    }

}
