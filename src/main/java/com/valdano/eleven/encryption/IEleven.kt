/*
 * Supplies the encryption key for an encrypted SQLite database and runs a recreation state machine
 * whose numeric state and reason are persisted per database through ElevenUtils. Keys are either
 * dynamic (instance id plus a random UUID) or come from a fallback chain chosen by three flags.
 * triggerReCreation stores state 1 and a reason, then calls recreateSelf. handleRecreationStatus
 * resumes from whatever state is stored: 1 recreates, 2 marks dependents, 4 resets. Both paths end
 * in finalDependents, which marks dependent databases and returns the state to 0. On unrecoverable
 * failure, direCircumstances wipes the app's user data and rethrows.
 */
package com.valdano.eleven.encryption

import android.app.ActivityManager
import android.content.Context
import com.valdano.eleven.exception.ElevenUnusualException
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.ElevenUtils
import com.sqlitecrypt.DatabaseErrorHandler
import com.sqlitecrypt.database.SQLiteDatabase
import java.io.IOException
import java.util.UUID

interface IEleven {
    val applicationContext: Context

    val appInstanceUniqueId: String

    val aliasForEleven: String

    /**
     * Defaults to true, so implementers that don't override it always report that encryption
     * should be engaged.
     */
    fun shouldEngageEncryption(): Boolean = true

    /**
     * With dynamic set, the result is the instance id concatenated with a fresh UUID string, so
     * two calls never return the same key; for id "abc" the key is "abc" followed by the
     * 36-character UUID. Otherwise the three fallback flags pick the key.
     */
    fun getAESKey(
        dynamic: Boolean,
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        fallbackLevel3Used: Boolean
    ): String =
        if (dynamic) {
            appInstanceUniqueId + UUID.randomUUID()
                .toString()
        } else {
            getFallbackKey(fallbackLevel1Used, fallbackLevel2Used, fallbackLevel3Used)
        }

    private fun getFallbackKey(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        fallbackLevel3Used: Boolean
    ): String =
        when {
            fallbackLevel3Used -> {
                aliasForEleven
            }

            fallbackLevel2Used -> {
                SecureJNI.getKeyForDevice(aliasForEleven, this)
            }

            fallbackLevel1Used -> {
                SecureJNI.getKeyForDevice(appInstanceUniqueId + aliasForEleven, this)
            }

            else -> {
                // Reached when a fallback key is requested but no level flag is set; this is
                // reported as unusual and then answered with the same key as level 3.
                val exceptionMessage = "Fallback requested, however, " +
                        "fallbackLevel1Used is : $fallbackLevel1Used, " +
                        "fallbackLevel2Used is : $fallbackLevel2Used, " +
                        "fallbackLevel3Used is : $fallbackLevel3Used, "
                ElevenLogger.log { exceptionMessage }
                logException(ElevenUnusualException(exceptionMessage))
                aliasForEleven
            }
        }

    fun shouldUseRelinker(): Boolean

    @Throws(IOException::class)
    fun closeBeforeDBRecreated(context: Context)

    fun sendJNILoaderEvent(analyticsHashMap: HashMap<String, String>)

    fun sendDBRecreateEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        recreationCause: String,
        sessionLogs: String
    )

    fun sendRetrievalFailEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        fallbackLevel3Used: Boolean,
        logMsg: String
    )

    fun logException(e: Throwable)

    fun logException(e: Exception)

    fun dashMetric(name: String, latency: Long, attributes: Map<String, String> = emptyMap()) {}

    /**
     * markForFallback runs on the helper before the key is read. The key is only returned when the
     * intended DB state is 0; any other state yields an empty string.
     */
    fun markForFallbackAndGiveKey(context: Context, dbName: String): String {
        val eleven = EncryptUtilsM(this, context, dbName)
        eleven.markForFallback()
        return if (getIntendedDBState() == 0) {
            eleven.getCurrentKey()
        } else {
            ""
        }
    }

    fun getCurrentKey(context: Context, clientName: String): String {
        return if (getIntendedDBState() == 0) {
            EncryptUtilsM(this, context, clientName).getCurrentKey()
        } else {
            ""
        }
    }

    /**
     * Unlike getCurrentKey, this gates on the caller's deduced state rather than
     * getIntendedDBState.
     */
    fun getOldKey(context: Context, clientName: String, deducedCurrentState: Int): String {
        return if (deducedCurrentState == 0) {
            EncryptUtilsM(this, context, clientName).getCurrentKey()
        } else {
            ""
        }
    }

    fun setCurrentDBState(dbState: Int) {
    }

    fun getCurrentDBState(): Int

    fun getIntendedDBState(): Int

    fun afterDBRecreated(onResetFinish: (Boolean, Throwable) -> Unit)

    /**
     * The default body never invokes onResetFinish, so without an override resetSelf leaves the
     * stored state at 5.
     */
    fun resetDB(
        onResetFinish: (Boolean, Throwable) -> Unit
    ) {
    }

    fun markDBUpgraded(oldVersion: Int) {
    }

    fun markDependents(context: Context, dbName: String, recreationReason: String)

    /**
     * State 1 and the reason are persisted before recreateSelf runs, so an interrupted recreation
     * can be resumed later by handleRecreationStatus.
     */
    fun triggerReCreation(context: Context, dbName: String, recreationReason: String) {
        ElevenLogger.log {
            "ReCreation Step 1 for $dbName reason : $recreationReason , MARKED_FOR_SELF_RECREATION"
        }
        ElevenUtils.updateReCreationStatus(
            dbName,
            context,
            1
        )
        ElevenUtils.updateReCreationReason(
            dbName,
            context,
            recreationReason
        )
        recreateSelf(context, dbName, recreationReason)
    }

    fun handleRecreationStatus(
        context: Context,
        dbName: String
    ) {

        val dbRecreationState = ElevenUtils.getDBRecreationState(dbName, context)
        val dbRecreationReason = ElevenUtils.getDBRecreationReason(dbName, context)

        // Any other stored state, including 0, 3 and 5, does nothing here.
        when (dbRecreationState) {

            1 -> {
                ElevenLogger.log {
                    "Handling recreation for $dbName with recreation status MARKED_FOR_SELF_RECREATION, recreation reason $dbRecreationReason"
                }
                recreateSelf(
                    context,
                    dbName,
                    dbRecreationReason
                )
            }

            2 -> {
                finalDependents(context, dbName, dbRecreationReason)
            }

            4 -> {
                resetSelf(context, dbName, dbRecreationReason)
            }
        }
    }

    /**
     * Re-reads the stored state and acts only on 4. Writing 5 before calling resetDB keeps a
     * repeated call from starting a second reset.
     */
    private fun resetSelf(context: Context, dbName: String, recreationReason: String) {
        val dbRecreationState = ElevenUtils.getDBRecreationState(dbName, context)

        if (dbRecreationState == 4) {
            ElevenLogger.log {
                "Resetting $dbName"
            }
            ElevenUtils.updateReCreationStatus(
                dbName,
                context,
                5
            )

            resetDB { resetSuccessful, resetThrowable ->
                ElevenLogger.log {
                    "Reset finished with success $resetSuccessful"
                }
                // On success the state becomes 2, which finalDependents requires. On failure
                // direCircumstances throws from inside the callback, so the exception reaches
                // whoever invokes onResetFinish.
                if (resetSuccessful) {
                    ElevenUtils.updateReCreationStatus(
                        dbName,
                        context,
                        2
                    )
                    ElevenLogger.log {
                        "Reset of $dbName finished"
                    }
                    finalDependents(context, dbName, recreationReason)
                } else {
                    logException(
                        ElevenUnusualException(
                            "Reset DB for $dbName was not succesful",
                            resetThrowable
                        )
                    )
                    direCircumstances(context, resetThrowable)
                }
            }
        }
    }

    /**
     * Acts only when the stored state is 1. It writes 3 first, so a repeated call skips a
     * recreation that is already in progress.
     */
    private fun recreateSelf(context: Context, dbName: String, recreationReason: String) {
        val dbRecreationState = ElevenUtils.getDBRecreationState(dbName, context)
        var sessionLog = ElevenUtils.getDBRecreationLog(dbName, context)

        if (dbRecreationState == 1) {
            ElevenUtils.updateReCreationStatus(
                dbName,
                context,
                3
            )
            // Errors while closing are swallowed so that deletion and recreation still proceed.
            try {
                closeBeforeDBRecreated(context)
            } catch (t: Throwable) {
                // ignored, recreation goes on
            }
            ElevenLogger.log {
                "DB deleted for $dbName reason : $recreationReason , "
            }

            // Declared outside the try so that the finally block can close whatever handle was
            // opened.
            var db: SQLiteDatabase? = null
            // Because direCircumstances never returns, sendDBRecreateEvent and clearReCreationLog
            // below are only reached when recreation succeeded. The event then reports the session
            // log collected so far.
            val onRecreateFinish: (recreationSuccessful: Boolean, recreationThrowable: Throwable) -> Unit =
                { recreationSuccessful, recreationThrowable ->
                    if (recreationSuccessful) {
                        ElevenUtils.updateReCreationStatus(
                            dbName,
                            context,
                            2
                        )
                        finalDependents(context, dbName, recreationReason)
                        ElevenLogger.log {
                            "ReCreation Step 4 for $dbName reason : $recreationReason , marked dependents"
                        }
                    } else {
                        sessionLog += "| direCircumstances afterDBRecreated finished with fail $dbName, $recreationThrowable cause : ${recreationThrowable.cause}, message: ${recreationThrowable.message} |"
                        logException(
                            ElevenUnusualException(
                                "Recreate DB for $dbName was not successful",
                                recreationThrowable
                            )
                        )

                        direCircumstances(context, recreationThrowable)
                    }

                    sendDBRecreateEvent(
                        ElevenUtils.isFallBackLevel1Used(dbName, context),
                        ElevenUtils.isFallBackLevel2Used(dbName, context),
                        recreationReason,
                        sessionLog
                    )
                    ElevenUtils.clearReCreationLog(dbName, context)
                }

            try {
                // The old file is removed first, then a key is chosen from the reason; for
                // "key_corrupt_parent" this also marks the fallback.
                context.deleteDatabase(dbName)
                val newKey = getKeyFromRecreationReason(recreationReason, context, dbName)

                ElevenLogger.log {
                    "Key to be used in re-created DB obtained"
                }

                // Opening with the new key creates a fresh encrypted file at the standard database
                // path. The handle is only used to create the file and is closed in finally.
                db = SQLiteDatabase.openOrCreateDatabase(
                    context.getDatabasePath(dbName),
                    newKey,
                    null,
                    null,
                    object : DatabaseErrorHandler {
                        override fun onCorruption(corruptDb: SQLiteDatabase?) {
                            // The corruption handler only records the event in the session log and
                            // closes the corrupt handle; it does not rethrow.
                            sessionLog += "| File corrupt IEleven during recreateSelf |"
                            ElevenLogger.log {
                                "File corrupt IEleven during recreateSelf"
                            }
                            if (corruptDb!!.isOpen) {
                                try {
                                    corruptDb.close()
                                } catch (e: Throwable) {
                                    // ignored
                                }
                            }
                        }
                    })

                ElevenLogger.log {
                    "Reopening DB, handling UI for $dbName reason : $recreationReason"
                }
            } catch (t: Throwable) {
                // direCircumstances throws here, but the finally block still runs first, so
                // afterDBRecreated is invoked even when recreation failed.
                sessionLog += "| direCircumstances Could not recreate DB $dbName, $t cause : ${t.cause}, message : ${t.message} |"
                logException(ElevenUnusualException("Could not recreate DB $dbName", t))
                direCircumstances(context, t)
            } finally {
                db?.close()
                afterDBRecreated(onRecreateFinish)
            }
        }
    }

    /**
     * Clears all of the app's user data through ActivityManager and then rethrows t. The Nothing
     * return type tells callers that no code after the call runs.
     */
    private fun direCircumstances(context: Context, t: Throwable): Nothing {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
        throw t
    }

    private fun getKeyFromRecreationReason(
        recreationReason: String,
        context: Context,
        dbName: String
    ): String {
        // Only "key_corrupt_parent" takes the fallback path; every other reason reuses the current
        // key. Either branch can return an empty string when the intended state is not 0.
        return when (recreationReason) {
            "key_corrupt_parent" -> {
                markForFallbackAndGiveKey(context, dbName)
            }
            else -> {
                getCurrentKey(context, dbName)
            }
        }
    }

    private fun finalDependents(
        context: Context,
        dbName: String,
        recreationReason: String
    ) {

        val dbRecreationState = ElevenUtils.getDBRecreationState(dbName, context)

        // Only proceeds in state 2, so it runs once per completed reset or recreation, after the
        // status was moved there.
        if (dbRecreationState == 2) {

            var dependentReason = recreationReason

            // The parent's reason is translated for its dependents: "key_corrupt" becomes
            // "key_corrupt_parent" and "file_corrupt" becomes "file_corrupt_parent"; other reasons
            // pass through unchanged. A dependent recreated with "key_corrupt_parent" then gets
            // its key from markForFallbackAndGiveKey.
            when (recreationReason) {
                "file_corrupt" -> {
                    dependentReason = "file_corrupt_parent"
                }
                "key_corrupt" -> {
                    dependentReason = "key_corrupt_parent"
                }
            }

            ElevenLogger.log {
                "Marking dependents for $dbName  with reason : $dependentReason , DEPENDENTS_MARKED_FOR_RECREATION"
            }

            markDependents(context, dbName, dependentReason)

            ElevenLogger.log {
                "Reset/recreation  completion for $dbName resetting recreation status to NO_RECREATION and clearing reason key"
            }
            // Status 0 and the cleared reason are written only after markDependents returns, so a
            // crash before this point leaves state 2 and the marking is repeated on the next
            // handleRecreationStatus.
            ElevenUtils.updateReCreationStatus(dbName, context, 0)
            ElevenUtils.clearReCreationReason(dbName, context)
        }
    }
}
