/*
 * Defines the Room database for the MicroApp, MicroAppDependency and ChecksumInfo tables at schema
 * version 2, with one abstract DAO getter per entity. getInstance builds the database through Room
 * with the version 1 to 2 migration and a caller-supplied DelegateHelperFactory. That factory
 * replaces Room's default open helper. Each call to getInstance builds a new database object, so
 * any reuse has to be arranged by the caller.
 */
package com.valdano.android.nirvana.v2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.android.nirvana.v2.database.dao.ChecksumDao
import com.valdano.android.nirvana.v2.database.dao.MicroAppDao
import com.valdano.android.nirvana.v2.database.dao.MicroAppDependencyDao
import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.cache.ISingletonObject
import com.valdano.eleven.sqliteRoom.DelegateHelperFactory

/**
 * Main database description.
 */
@Database(
    entities = [
        MicroApp::class,
        MicroAppDependency::class,
        ChecksumInfo::class
    ], version = 2
)
abstract class NirvanaDatabase : RoomDatabase(), ISingletonObject {
    abstract fun microAppDependencyDao(): MicroAppDependencyDao
    abstract fun microAppDao(): MicroAppDao
    abstract fun checksumDao(): ChecksumDao

    companion object {

        /**
         * Room uses this as the database file name, and the Eleven analytics events also report it
         * as db_name, so changing it makes Room open a different file.
         */
        const val NIRVANA_DATABASE_NAME = "2651b3ca-4a57-4ecd-9bc7-bda3c46f6d87"

        private fun migrateFromVersion1to2(): Migration {
            return object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Adding the column as NOT NULL with DEFAULT 0 gives every existing version-1
                    // row a valid track value. Without this migration, Room would refuse to open
                    // an old version-1 file.
                    database.execSQL("ALTER TABLE MicroApps ADD COLUMN track INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        fun getInstance(
            context: Context,
            delegateHelperFactory: DelegateHelperFactory
        ): NirvanaDatabase {
            // Passing the application context keeps the database from holding on to an Activity or
            // another short-lived context.
            return Room.databaseBuilder(
                context.applicationContext,
                NirvanaDatabase::class.java,
                NIRVANA_DATABASE_NAME
            ).addCallback(Callback()).addMigrations(migrateFromVersion1to2())
                .openHelperFactory(delegateHelperFactory).build()
        }

        /**
         * The callback only calls super in onCreate, so no rows are seeded when the file is first
         * created.
         */
        class Callback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
        }
    }

}
