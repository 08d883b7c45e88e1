/*
 * Room database that stores MMSInferenceData rows in a file named "harmony_inference". It opens
 * through the helper factory that DelegateHelperFactory builds from HarmonyEleven, which ties the
 * library's callbacks to this database. getDBInstance creates one shared instance on first use,
 * and HarmonyEleven reaches that same instance to close it before a recreation.
 */
package com.valdano.harmony_internal.eleven

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdano.eleven.sqliteRoom.DelegateHelperFactory
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.MMSInferenceData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Database(
    entities = [MMSInferenceData::class],
    version = 1,
)
abstract class HarmonyElevenDB : RoomDatabase() {
    internal abstract fun inferenceDao(): InferenceDao
    companion object {
        @Volatile var instance: HarmonyElevenDB? = null
        /**
         * The Mutex is not reentrant, so buildDatabase must never call getDBInstance; runBlocking
         * blocks the calling thread while it waits for the lock.
         */
        private val mutex by lazy { Mutex() }

        // Double-checked creation of the single database instance, guarded by the mutex
        internal fun getDBInstance(): HarmonyElevenDB = runBlocking {
            instance ?: mutex.withLock {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        private fun buildDatabase(): HarmonyElevenDB {
            return Room.databaseBuilder(
                HarmonyContract.getContract().provideApplication().applicationContext,
                HarmonyElevenDB::class.java,
                "harmony_inference"
            ).openHelperFactory(DelegateHelperFactory.getFactory(HarmonyEleven)).build()
        }
    }
}
