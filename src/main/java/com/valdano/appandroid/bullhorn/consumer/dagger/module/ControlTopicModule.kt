/*
 * Dagger module supplying the control topic sync DAO, a repository wrapping that DAO, and new
 * message notification instances.
 */
package com.valdano.appandroid.bullhorn.consumer.dagger.module

import android.content.Context
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification
import com.valdano.appandroid.bullhorn.consumer.database.dao.ControlTopicSyncDao
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository
import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule
import dagger.Module
import dagger.Provides

@Module
open class ControlTopicModule(private var context: Context) {

    @Provides
    fun provideControlTopicDao(): ControlTopicSyncDao {
        // The DAO comes from the BullhornSingletonModule instance for this context rather than
        // from a database built in this module.
        return BullhornSingletonModule.getInstance(context).provideControlTopicSyncDao()
    }

    @Provides
    open fun provideControlTopicRepository(): ControlTopicRepository {
        // Being open, this can be overridden in a subclass to supply a different repository.
        return ControlTopicRepository(provideControlTopicDao())
    }

    @Provides
    fun provideControlTopicMessageNotification():ControlTopicMessageNotification{
        return ControlTopicMessageNotification()
    }
}
