/*
 * Room database that stores topics, messages, control-topic sync rows and message data-store rows,
 * and exposes a message/topic view, at schema version 2. Callers share one process-wide instance
 * through getInstance. getInstance checks a volatile field first, then takes a coroutine Mutex
 * inside runBlocking and checks again before building. buildDatabase uses the application context
 * and adds the 1-to-2 migration. It swaps in a custom SQLite open-helper factory only when the
 * Dagger-provided DelegateHelperFactoryProvider returns one. When the companion object loads, it
 * reads the list of dependent database names from the contract provider.
 */
package com.valdano.appandroid.bullhorn.datasource.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao
import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageTopicViewDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao
import com.valdano.appandroid.bullhorn.datasource.database.entities.MessageDataStoreEntity
import com.valdano.appandroid.bullhorn.datasource.database.migration.Migration1To2
import com.valdano.bullhorn.api.core.BullhornContractProvider
import com.valdano.bullhorn.api.datasource.database.entities.MessageEntity
import com.valdano.bullhorn.api.datasource.database.entities.TopicEntity
import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Raising the version needs a matching migration in buildDatabase, or Room refuses to open
 * databases created at the older version.
 */
@Database(entities = [
    TopicEntity::class,
    MessageEntity::class,
    ControlTopicSyncEntity::class,
    MessageDataStoreEntity::class], views = [MessageTopicView::class], version = 2)
abstract class BullhornDatabase : RoomDatabase() {

    abstract fun topicDao(): TopicDao

    abstract fun messageDao(): MessageDao

    abstract fun controlSyncTopicDao(): ControlTopicSyncDao

    abstract fun sherlockDao(): SherlockDao

    abstract fun messageTopicViewDao() : MessageTopicViewDao

    companion object {

        /**
         * Volatile, so the unlocked first read in getInstance sees an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: BullhornDatabase? = null

        private val DEPENDENTS: Array<String>

        /**
         * Runs once, when the companion object is first touched. An empty list from the contract
         * falls back to a single default name.
         */
        init {
            val databases = BullhornContractProvider.bullhornContract.provideDependentDatabaseList().getDatabaseNameList()
            DEPENDENTS = if (databases.isNotEmpty()) {
                databases.toTypedArray()
            } else {
                arrayOf("phonepe_core")
            }
        }
        private var mutex = Mutex()

        /**
         * Blocks the calling thread. The first check returns an existing instance without locking.
         * The second check inside the lock stops two threads that both saw null from each building
         * a database.
         */
        fun getInstance(context: Context) : BullhornDatabase {
            return runBlocking {
                val currInstance = INSTANCE
                if (currInstance != null) {
                    return@runBlocking currInstance
                }
                mutex.withLock {
                    var database = INSTANCE
                    if (database == null) {
                        database = buildDatabase(context)
                        INSTANCE = database
                    }
                    return@runBlocking database
                }
            }
        }

        /**
         * The application context keeps the singleton from holding an Activity. A null factory
         * leaves Room's default open helper in place.
         */
        private fun buildDatabase(context: Context): BullhornDatabase {
            var builder = Room.databaseBuilder(context.applicationContext,
                BullhornDatabase::class.java, "BullhornDatabase")
                .addCallback(Callback())
            // Initializer.init builds a new component on every call, but buildDatabase runs only
            // once while INSTANCE is set.
            val fact = BullhornDatabaseComponent.Initializer.init().delegateHelperFactoryProvider().provideFactory(context)
            if (fact != null) {
                builder = builder.openHelperFactory(fact)
            }
            return  builder
                .addMigrations(Migration1To2())
                .build()

        }

        /**
         * Adds no behaviour beyond the base onCreate. It is the place to seed a freshly created
         * database.
         */
        class Callback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
        }

    }
}
