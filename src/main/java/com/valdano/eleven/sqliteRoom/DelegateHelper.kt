/*
 * Adapts the sqlitecrypt-based OpenHelper to the SupportSQLiteOpenHelper interface that Room uses.
 * While constructing, it loads the native library through JNIUtils, reports the load time as a
 * metric, and builds the OpenHelper around a one-slot array that holds the wrapped database. Name,
 * writable mode, close and write-ahead logging calls are forwarded to that delegate.
 */
package com.valdano.eleven.sqliteRoom

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.valdano.eleven.encryption.IEleven
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.JNIUtils

class DelegateHelper(
    private val context: Context,
    val name: String?,
    callback: SupportSQLiteOpenHelper.Callback,
    hookOptions: HookOptions,
    private val eleven: IEleven
) : SupportSQLiteOpenHelper {
    private val delegate: OpenHelper
    private val logger = ElevenLogger
    init {
        logger.log { "Helper init for $name" }
        // The delegate is created in init, so the native library is loaded before any database can
        // be opened.
        delegate = createDelegate(
            context = context,
            name = name,
            callback = callback,
            hookOptions = hookOptions
        )
    }

    override val databaseName: String?
        get() = delegate.databaseName

    /**
     * The non-null assertion throws if the delegate returns null instead of a database.
     */
    override val writableDatabase: SupportSQLiteDatabase
        get() = delegate.getWritableSupportDatabase()!!

    /**
     * The sqlitecrypt helper opens one read-write database for both.
     */
    override val readableDatabase: SupportSQLiteDatabase
        get() = delegate.getWritableSupportDatabase()!!

    override fun close() {
        delegate.close()
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        delegate.setWriteAheadLoggingEnabled(enabled)
    }

    private fun createDelegate(
        context: Context,
        name: String?,
        callback: SupportSQLiteOpenHelper.Callback,
        hookOptions: HookOptions
    ): OpenHelper {
        // This slot is shared with OpenHelper, which fills index 0 with the wrapped database and
        // clears it on close.
        val databases = arrayOfNulls<Database>(1)
        var startTime= System.currentTimeMillis()
        JNIUtils.loadJNILib(context,eleven)
        // The metric is the elapsed milliseconds spent loading the native library.
        eleven.dashMetric("SQL_JNI_LOAD", System.currentTimeMillis() - startTime)
        return OpenHelper(
            context = context,
            name = name,
            dbRef = databases,
            callback = callback,
            hookOptions = hookOptions,
            eleven = eleven,
        )
    }
}
