/*
 * Holds the process-wide Bullhorn dependencies. The module instance and the message dispatcher are
 * each created lazily under one shared coroutine Mutex, with a check before and after taking the
 * lock. The other providers hand work to the database, queue and config classes' own getInstance
 * methods, or build new objects such as sync managers on every call. Callers are expected to go
 * through getInstance, and every DAO is read from the same provideBullhornDatabase call.
 */
package com.valdano.appandroid.bullhorn.injection.module

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao
import com.valdano.appandroid.bullhorn.datasource.database.BullhornDatabase
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.MessageTopicViewDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao
import com.valdano.appandroid.bullhorn.datasource.database.dao.TopicDao
import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations
import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornSyncManager
import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornTopicSyncManager
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract
import com.valdano.appandroid.bullhorn.messageCourier.dispatcher.MessageDispatcher
import com.valdano.appandroid.bullhorn.messageCourier.queue.FailedMessageQueue
import com.valdano.appandroid.bullhorn.messageCourier.queue.UploadMessageQueue
import com.valdano.appandroid.bullhorn.messageCourier.registration.SubSystemRegistrar
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.datasource.config.BullhornConfigProvider
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/*
* In this singleton module all the Singleton dependencies would be resided here
* */
open class BullhornSingletonModule(val context: Context) {
    //Companion Object starts
    companion object {
        /**
         * One Mutex guards both the module instance and the dispatcher. A coroutine Mutex is not
         * reentrant, so code run inside withLock here must not try to lock it again, or it will
         * suspend forever.
         */
        private val mutex = Mutex()
        private var instance: BullhornSingletonModule? = null
        /**
         * Kept in the companion rather than per instance, so every BullhornSingletonModule shares
         * this dispatcher, including one built directly.
         */
        private var messageDispatcher: MessageDispatcher? = null

        /**
         * Blocks the calling thread through runBlocking while it waits for the lock. The context
         * argument matters only on first creation: later calls return the stored module whatever
         * context they pass.
         */
        fun getInstance(context: Context): BullhornSingletonModule {
            /*
             *We need to use a locked block over here to return same singleton instance always
             *Use two lock boundary for this
             */
            return runBlocking {
                // This first read takes no lock, so once an instance exists, callers return it
                // without touching the mutex.
                val i = instance
                if(i == null) {
                    mutex.withLock {
                        // Re-read under the lock, because another thread may have created the
                        // instance while this one waited. Without this second check, two modules
                        // could be created.
                        val temp = instance
                        if (temp == null) {
                            // Stores the application context rather than the caller's, so the
                            // singleton never holds an Activity or Service context.
                            BullhornSingletonModule(context.applicationContext).also { instance = it }
                        } else {
                            temp
                        }
                    }
                } else i
            }
        }
    }

    //Inject Message Dispatcher
    open fun providerMessageDispatcher(): MessageDispatcherContract {
        // Follows the same check, lock, recheck steps as getInstance, on the same mutex.
        return runBlocking {
            val md = messageDispatcher
            if (md == null) {
                mutex.withLock {
                    val temp = messageDispatcher
                    if (temp == null) {
                        // Neither providerSubsystemRegistrar nor provideTopicDao takes the mutex,
                        // so calling them while holding it does not deadlock.
                        MessageDispatcher(context, providerSubsystemRegistrar(), provideTopicDao())
                            .also { messageDispatcher = it }
                    } else {
                        temp
                    }
                }
            } else md
        }
    }

    //Injecting Database Singleton
    fun provideBullhornDatabase(): BullhornDatabase {
        // Every DAO provider below goes through this call, so all DAOs come from whatever
        // BullhornDatabase.getInstance returns for the application context.
        return BullhornDatabase.getInstance(context.applicationContext)
    }

    //Injecting persistent upload message queue
    open fun providePersistentMessageQueue(): MessageQueueContact<PublishedOperations> {
        // Unlike the database, the queues receive the module's context directly. That is already
        // the application context when the module came from getInstance.
        return UploadMessageQueue.getInstance(context)
    }

    //Injecting persistent failed message queue
    open fun provideFailedMessageQueue(): MessageQueueContact<UploadMessageResponse> {
        return FailedMessageQueue.getInstance(context)
    }
    //Injecting Message Dao
    open fun provideMessageDao(): MessageDao {
        return provideBullhornDatabase().messageDao()
    }

    //Injecting Topic Dao
    open fun provideTopicDao(): TopicDao {
        return provideBullhornDatabase().topicDao()
    }

    //Injecting Message Topic View Dao
    open fun provideMessageTopicViewDao(): MessageTopicViewDao {
        return provideBullhornDatabase().messageTopicViewDao()
    }

    //Injecting Sherlock Dao
    open fun provideSherlockDao() : SherlockDao {
        return provideBullhornDatabase().sherlockDao();
    }

    //Injecting Subsystem Registrar
    open fun providerSubsystemRegistrar(): SubSystemRegistrationContract {
        // Returns the SubSystemRegistrar object itself, so every caller shares one registrar.
        return SubSystemRegistrar
    }

    //ImplementProvider to sync Data in for control topic
    open fun provideControlTopicSyncDao(): ControlTopicSyncDao {
        return provideBullhornDatabase().controlSyncTopicDao()
    }

    //Injecting Gson
    open fun provideGson(): Gson {
        // A new GsonModule is created on every call.
        return GsonModule().provideGson()
    }

    //Provide Sync Manager
    open fun provideSyncManager(topicRepository: TopicRepository): BullhornSyncManager {
        // Builds a new BullhornSyncManager on each call, together with a new
        // BullhornTopicSyncManager; the caller supplies the TopicRepository.
        return BullhornSyncManager(
            context,
            provideCoreConfig(),
            topicRepository,
            provideBullhornTopicSyncManager(),
            provideGson()
        )
    }

    //Provide Sync Topic Manager
    open fun provideBullhornTopicSyncManager(): BullhornTopicSyncManager {
        return BullhornTopicSyncManager(context, provideCoreConfig())
    }

    //Inject BullhornCoreConfig
    open fun provideCoreConfig() : BullhornConfig {
        // The config is looked up through BullhornConfigProvider.getInstance on every call rather
        // than stored in this module.
        return BullhornConfigProvider.getInstance(context).bullhornConfig
    }
}
