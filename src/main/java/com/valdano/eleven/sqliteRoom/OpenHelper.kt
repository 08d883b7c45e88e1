/*
 * Extends sqlitecrypt's SQLiteOpenHelper so a keyed database can be opened and handed to Room's
 * callback as a wrapped Database. getWritableSupportDatabase works out the key once and opens the
 * database with it. The lifecycle hooks forward each event to the callback through the shared
 * dbRef slot. A migrated flag, set by onUpgrade or onDowngrade, makes the open path close and
 * reopen, and onOpen is skipped during the migrating open. The corruption handler logs, appends a
 * recreation note and calls IEleven's triggerReCreation.
 */
package com.valdano.eleven.sqliteRoom

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.valdano.eleven.encryption.IEleven
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.ElevenUtils
import com.sqlitecrypt.DatabaseErrorHandler
import com.sqlitecrypt.database.SQLiteDatabase
import com.sqlitecrypt.database.SQLiteDatabaseHook
import com.sqlitecrypt.database.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class OpenHelper(
    context: Context,
    val name: String?,
    dbRef: Array<Database?>,
    callback: SupportSQLiteOpenHelper.Callback,
    hookOptions: HookOptions,
    eleven: IEleven
) : SQLiteOpenHelper(
    context,
    name,
    null,
    callback.version,
    object : SQLiteDatabaseHook {
        /**
         * Runs the optional hook SQL raw against the database; a null string skips the step.
         */
        override fun preKey(database: SQLiteDatabase) {
            hookOptions.preKeySql?.let { database.rawExecSQL(it) }
        }

        override fun postKey(database: SQLiteDatabase) {
            hookOptions.postKeySql?.let { database.rawExecSQL(it) }
        }
    },
    object : DatabaseErrorHandler {
        private val logger = ElevenLogger
        override fun onCorruption(db: SQLiteDatabase?) {
            // The callback is notified only if a wrapped database is in slot 0. The name!! calls
            // below throw if the helper has no name.
            dbRef[0]?.let { callback.onCorruption(it) }
            logger.log { "File corrupt DelegateHelper" }
            ElevenUtils.apply {
                // Appends a note to the existing recreation log for this database before storing
                // it again.
                val finalTag=getDBRecreationLog(name!!, context)+" | File corrupt DelegateHelper for $name | "
                updateReCreationLog(name!!, context,finalTag)
                eleven.triggerReCreation(
                    context = context,
                    dbName = name!!,
                    recreationReason = "file_corrupt"
                )
            }
        }
    },
    false
) {

    private val context: Context = context
    private val dbRef: Array<Database?> = dbRef
    @Volatile
    private var callback: SupportSQLiteOpenHelper.Callback
    private val hookOptions: HookOptions
    private val eleven: IEleven
    private val logger = ElevenLogger
    private var currentKey: String
    // True until the key has been deduced once; after that the stored key is reused on every later
    // open.
    private val checkAndUpdateState: AtomicBoolean = AtomicBoolean(true)

    @Volatile
    private var migrated = false
    private val mutex = ReentrantLock()
    init {
        this.callback = callback
        this.hookOptions = hookOptions
        this.eleven = eleven
        // The key keeps this initial value whenever shouldEngageEncryption returns false.
        this.currentKey = ""
    }

    @Synchronized
    fun getWritableSupportDatabase(): SupportSQLiteDatabase? {
        mutex.withLock {
            // Recreation status is handled before every open attempt, including the reopen after a
            // migration.
            eleven.handleRecreationStatus(context, name!!)
            // The key comes from DBStateManager only while encryption is engaged and this flag is
            // still true. getAndSet(false) then stops later calls from deducing it again.
            if (eleven.shouldEngageEncryption() && checkAndUpdateState.get()) {
                currentKey = DBStateManager(context, name!!, eleven).deduceKeyAsPerCurrentState()
                checkAndUpdateState.getAndSet(false)
            }
            // The flag is reset before opening, so only a migration during this open can set it.
            migrated = false
            val writableDatabase = super.getWritableDatabase(currentKey)
            // A migration ran while opening, so the database is closed and opened again
            if (migrated) {
                // close clears dbRef, so the recursive call refills slot 0 with the reopened
                // database. The getWrappedDb below then returns that wrapper, not one around the
                // closed database. The lock and the monitor are both reentrant, so the recursion
                // does not deadlock.
                close()
                getWritableSupportDatabase()
            }
            return getWrappedDb(writableDatabase)
        }

    }

    @Synchronized
    fun getWrappedDb(db: SQLiteDatabase): Database? {
        // Only the first database seen is wrapped; later calls return the same wrapper until close
        // nulls the slot.
        if (dbRef[0] == null) {
            dbRef[0] = Database(db)
        }
        return dbRef[0]
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        logger.log { "onCreate"}
        getWrappedDb(sqLiteDatabase)?.let { callback.onCreate(it) }
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logger.log { "onUpgrade oldVersion:$oldVersion newVersion:$newVersion"}
        eleven.markDBUpgraded(oldVersion)
        try {
            val wrappedDb = getWrappedDb(sqLiteDatabase)
            if (wrappedDb != null) {
                var startTime=System.currentTimeMillis()
                callback.onUpgrade(wrappedDb, oldVersion, newVersion)
                // Reports how many milliseconds the callback's migration took.
                eleven.dashMetric("MIGRATION_STAGE", System.currentTimeMillis() - startTime)
            }
        } catch (e: Throwable) {
            // The message is cut to the text after "Found", or kept whole if that word is absent,
            // then prefixed with the old version. For example, oldVersion 3 gives "OV-3 - …".
            // After logging, the original error is rethrown.
            var localizedMessage = e.localizedMessage ?: ""
            localizedMessage = localizedMessage.substringAfter("Found")
            localizedMessage = "OV-$oldVersion - $localizedMessage"
            logger.log { "onUpgrade: $localizedMessage"}
            eleven.logException(Exception(localizedMessage))
            throw e
        }
        // This is reached only when the upgrade did not throw; it tells getWritableSupportDatabase
        // to reopen.
        migrated = true
    }

    override fun onConfigure(db: SQLiteDatabase) {
        logger.log { "onConfigure"}
        getWrappedDb(db)?.let { callback.onConfigure(it) }
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logger.log { "onDowngrade"}
        getWrappedDb(db)?.let { callback.onDowngrade(it, oldVersion, newVersion) }
        migrated = true
    }

    override fun onOpen(db: SQLiteDatabase) {
        logger.log { "onOpen"}
        // In the open that ran a migration, onOpen is not forwarded; the reopen forwards it
        // instead.
        if (!migrated) {
            getWrappedDb(db)?.let { callback.onOpen(it) }
        }
    }

    @Synchronized
    override fun close() {
        logger.log { "$name close"}
        super.close()
        // Clearing the slot makes the next open wrap the new database instead of reusing a closed
        // one.
        dbRef[0] = null
    }
}
