/*
 * Builds the message and topic repositories and hands out the database. Every DAO, config and Gson
 * object comes from the process-wide BullhornSingletonModule, so repositories built here draw on
 * the same storage objects. Each call returns a new repository instance, and the methods are open
 * so a subclass can substitute its own.
 */
package com.valdano.appandroid.bullhorn.injection.module

import android.content.Context
import com.valdano.appandroid.bullhorn.datasource.database.BullhornDatabase
import com.valdano.appandroid.bullhorn.repository.MessageRepository
import com.valdano.appandroid.bullhorn.repository.TopicRepository

/*
* Here all the Dao's and DB instances etc will reside, repositories also will reside in this module.
* */

open class BullhornRepositoryModule(private var context: Context) {

    //Injecting Message Repository
    open fun provideMessageRepository(): MessageRepository {
        // The repository gets this module's context as passed in, while its two DAOs come from the
        // database held by the shared singleton module.
        return MessageRepository(
            context,
            BullhornSingletonModule.getInstance(context).provideMessageDao(),
            BullhornSingletonModule.getInstance(context).provideMessageTopicViewDao()
        )
    }

    //Injecting Topic Repository
    open fun providerTopicRepository(): TopicRepository {
        // The singleton lookups here pass the application context, but the repository itself
        // receives the module's context unchanged.
        return TopicRepository(
            context,
            BullhornSingletonModule.getInstance(context.applicationContext).provideCoreConfig(),
            BullhornSingletonModule.getInstance(context.applicationContext).provideGson(),
            BullhornSingletonModule.getInstance(context.applicationContext).provideTopicDao()
        )
    }

    open fun provideBullhornDatabase(): BullhornDatabase {
        // The singleton opens the database through BullhornDatabase.getInstance with the
        // application context, so the module's own context never reaches it.
        return BullhornSingletonModule.getInstance(context.applicationContext)
            .provideBullhornDatabase()
    }
}
