/*
 * Keeps one shared Room database, stored as rn_chimera, and exposes its DAO. getInstance builds
 * the database on the first call and returns that same object afterwards.
 */
package com.valdano.rn.chimera.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdano.rn.chimera.storage.database.dao.RNChimeraDao

@Database(entities = [], version = 1, exportSchema = false)
abstract class RNChimeraDatabase : RoomDatabase() {

    abstract fun chimeraDao(): RNChimeraDao

    companion object {
        private const val DATABASE_NAME = "rn_chimera"

        @Volatile
        var instance: RNChimeraDatabase? = null

        /**
         * The second null check inside the lock stops two threads that both saw null from each
         * building a database.
         */
        fun getInstance(context: Context): RNChimeraDatabase = instance ?: synchronized(this) {
            instance ?: buildDataBase(context).also { instance = it }
        }

        private fun buildDataBase(context: Context): RNChimeraDatabase {
            return Room.databaseBuilder(context, RNChimeraDatabase::class.java, DATABASE_NAME)
                .addMigrations()
                .build()
        }
    }
}
