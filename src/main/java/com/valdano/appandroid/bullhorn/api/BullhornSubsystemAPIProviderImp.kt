/*
 * Implements BullhornSubsystemAPIProvider by handing out the subsystem's API contracts, which a
 * Dagger component injects into this object while it is constructed. Each contract sits behind
 * dagger.Lazy, so it is created only when get() is first called on it. Repeated provide calls
 * return that same cached instance.
 */
package com.valdano.appandroid.bullhorn.api

import android.content.Context

import com.valdano.appandroid.bullhorn.api.imp.BullhornResetSyncApiImp
import com.valdano.appandroid.bullhorn.injection.component.BullhornSubsystemAPIComponent
import com.valdano.bullhorn.api.BullhornSubsystemAPIProvider
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.contract.UploadMessageApiContact

import dagger.Lazy
import javax.inject.Inject

class BullhornSubsystemAPIProviderImp(context: Context) : BullhornSubsystemAPIProvider {

    /**
     * Injection runs here, so every lateinit field is set before the constructor returns. The
     * fields have no initializers, so declaring them below this block does not overwrite the
     * injected values.
     */
    init {
        BullhornSubsystemAPIComponent.init(context).inject(this)
    }

    /**
     * Reading any of these fields before injection completes throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var bullhornSyncApiContract: Lazy<BullhornSyncApiContract>

    @Inject
    lateinit var uploadMessageApiContract: Lazy<UploadMessageApiContact>

    @Inject
    lateinit var bullhornSubscriberContract: Lazy<BullhornSubscriberContract>

    @Inject
    internal lateinit var messageProviderApiContract: Lazy<MessageProviderApiContract>

    @Inject
    internal lateinit var topicApiContract: Lazy<TopicApiContract>

    @Inject
    lateinit var bullhornSyncPollingApiContract: Lazy<BullhornSyncPollingApiContract>

    @Inject
    lateinit var bullhornResetSyncApiImp: Lazy<BullhornResetSyncApiImp>

    override fun provideMessageProvideApiContract(): MessageProviderApiContract {
        return messageProviderApiContract.get()
    }

    override fun provideBullhornSyncApiContract(): BullhornSyncApiContract = bullhornSyncApiContract.get()

    override fun provideTopicApiContract(): TopicApiContract = topicApiContract.get()
}
