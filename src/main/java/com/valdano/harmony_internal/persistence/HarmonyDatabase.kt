/*
 * Lazily creates one Room database named "harmony_database" and exposes its use-case DAO.
 * getInstance reads the volatile field first and, only if it is null, takes the mutex and checks
 * again, so concurrent first callers build the database once. runBlocking lets non-suspending
 * callers wait on the suspending lock.
 */
package com.valdano.harmony_internal.persistence

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

 abstract class HarmonyDatabase  : RoomDatabase() {

    internal abstract fun useCaseDao(): UseCaseDao

    companion object {

        @Volatile
        var instance: HarmonyDatabase? = null
        private val mutex = Mutex()  // Mutex for thread safety

        internal fun getInstance(context: Context): HarmonyDatabase = runBlocking {
            instance ?: mutex.withLock {
                instance ?: buildDatabase()
                    .also {
                        instance = it
                    }
            }
        }

        /**
         * Takes the application context from HarmonyContract's application, not from the
         * getInstance argument.
         */
        private fun buildDatabase(): HarmonyDatabase {
            return Room.databaseBuilder(
                HarmonyContract.getContract().provideApplication().applicationContext,
                HarmonyDatabase::class.java,
                "harmony_database"
            ).build()
        }
    }

}
