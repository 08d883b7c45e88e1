/*
 * Supplies the shared database and its SMS buffer DAO, where the DAO is always taken from the
 * database passed in.
 */
package com.valdano.centraldataprovider.hilt

import android.content.Context
import com.valdano.centraldataprovider.database.DataProviderDatabase
import com.valdano.centraldataprovider.database.dao.SMSBufferDao

internal object CDPModule {
    fun provideDatabase(appContext: Context): DataProviderDatabase {
        return DataProviderDatabase.getInstance(appContext)
    }


    /**
     * Needs the database from provideDatabase, so that call must come first.
     */
    fun getSMSDao(db: DataProviderDatabase): SMSBufferDao = db.smsBufferDao()
}
