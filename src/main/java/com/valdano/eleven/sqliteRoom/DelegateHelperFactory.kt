/*
 * Room calls this factory to get an open helper. Each create call builds a new DelegateHelper with
 * this factory's fixed hook options and IEleven instance.
 */
package com.valdano.eleven.sqliteRoom

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.valdano.eleven.encryption.IEleven

class DelegateHelperFactory(
    private val hookOptions: HookOptions,
    private val eleven: IEleven
) : SupportSQLiteOpenHelper.Factory {

    fun create(
        context: Context,
        name: String?,
        callback: SupportSQLiteOpenHelper.Callback
    ): SupportSQLiteOpenHelper {
        return DelegateHelper(
            context = context,
            name = name,
            callback = callback,
            hookOptions = hookOptions,
            eleven = eleven
        )
    }

    companion object {
        fun getFactory(eleven: IEleven): DelegateHelperFactory {
            // A fresh Builder's build() leaves both SQL strings null, so no statements run around
            // keying.
            return getFactory(Builder.builder().build(), eleven)
        }

        fun getFactory(hookOptions: HookOptions, eleven: IEleven): DelegateHelperFactory {
            return DelegateHelperFactory(hookOptions, eleven)
        }
    }

    /**
     * This is Room's entry point; it unpacks the configuration and defers to the three-argument
     * create.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return create(configuration.context, configuration.name, configuration.callback)
    }
}
