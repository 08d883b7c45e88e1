package com.valdano.centraldataprovider.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdano.centraldataprovider.database.dao.SMSBufferDao
import com.valdano.centraldataprovider.database.entity.SMSBufferEntity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(version = 1, entities = [SMSBufferEntity::class], exportSchema = false)
abstract class DataProviderDatabase : RoomDatabase() {
    abstract fun smsBufferDao(): SMSBufferDao

    companion object {

        @Volatile var instance: DataProviderDatabase? = null
        private var mutex = Mutex()

        /**
         * runBlocking lets non-coroutine callers use the Mutex, but blocks the calling thread
         * while waiting.
         */
        fun getInstance(context: Context): DataProviderDatabase = runBlocking {

            // The second null check stops two callers that both saw null from building two
            // databases.
            instance ?: mutex.withLock {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            DataProviderDatabase::class.java,
            "inference_data_provider",
        ).build()
    }
}
