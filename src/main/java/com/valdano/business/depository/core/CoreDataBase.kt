/*
 * Defines a Room database and the DAO getters Room implements for it. getInstance builds it once
 * per process and hands the legacy upgrade callback to PluginsRepository before building. The
 * migrations chain schema versions 1 through 5, so Room runs only the steps after the on-disk
 * version.
 */
package com.valdano.business.depository.core

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.business.depository.ILegacyUpgradeCallback
import com.valdano.business.depository.PhonePeBusinessDataBase
import com.valdano.business.depository.PluginsRepository
import com.valdano.business.depository.core.auth.dao.AuthDao
import com.valdano.business.depository.core.location.dao.LocationDao
import com.valdano.business.depository.core.pvsdk.dao.PvSdkDao
import com.valdano.business.depository.scopedstorage.dao.ScopedAsyncStoreDao
import com.valdano.rn.analytics.db.dao.AnalyticsDao

/**
 * The base database that saves the Business and Authentication Data
 * across sessions.
 */
abstract class CoreDataBase : PhonePeBusinessDataBase() {

    companion object {
        @Volatile
        var instance: CoreDataBase? = null

        /**
         * Double-checked locking: the outer check skips the lock once built, and the inner check
         * stops two racing threads from both building. Later calls ignore their context and
         * callback.
         */
        fun getInstance(context: Context, legacyUpgradeCallback: ILegacyUpgradeCallback): CoreDataBase =
            instance ?: synchronized(this) {
                instance ?: buildDataBase(
                    context = context,
                    legacyUpgradeCallback = legacyUpgradeCallback
                ).also { instance = it }
            }

        private fun buildDataBase(context: Context,
                                  legacyUpgradeCallback: ILegacyUpgradeCallback
        ) : CoreDataBase {
            PluginsRepository.initialize(legacyUpgradeCallback)
            // Room applies migrations in sequence, so a version 2 file runs Migration2To3, then
            // Migration3To4, then Migration4To5.
            return Room
                .databaseBuilder(context, CoreDataBase::class.java, "phonepe_business_core")
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }

                    // Runs on every open, including right after creation; it only logs.
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                        Log.d("CoreDB", "onOpen")
                    }
                })
                .addMigrations(Migration1To2())
                .addMigrations(Migration2To3())
                .addMigrations(Migration3To4())
                .addMigrations(Migration4To5())
                .build()
        }
    }

    abstract fun authDao() : AuthDao
    abstract fun analyticsDao() : AnalyticsDao
    abstract fun getScopedStorageDao() : ScopedAsyncStoreDao
    abstract fun pvSdkDao() : PvSdkDao
    abstract fun locationDao() : LocationDao
}
