/*
 * Hands out the three bullhorn contracts (sync triggering, message retrieval and topic queries) so
 * callers can reach all of them through one provider.
 */
package com.valdano.bullhorn.api

import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.MessageProviderApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract

interface BullhornSubsystemAPIProvider {
    fun provideBullhornSyncApiContract(): BullhornSyncApiContract

    fun provideMessageProvideApiContract(): MessageProviderApiContract

    fun provideTopicApiContract(): TopicApiContract
}
