/*
 * Hub that hands out data providers by type; instances come from the Hilt entry point, and each
 * provider sits behind Lazy, so it is created only when requested.
 */
package com.valdano.centraldataprovider

import android.content.Context
import com.valdano.centraldataprovider.base.DynamicDataStream
import com.valdano.centraldataprovider.camera.CameraDataProvider
import com.valdano.centraldataprovider.contact.ContactDataProvider
import com.valdano.centraldataprovider.hilt.CentralDataProviderComponent
import com.valdano.centraldataprovider.sms.SMSDataProvider
import dagger.Lazy
import dagger.hilt.android.EntryPointAccessors

class CentralDataProviders(
    private val smsDataProvider: Lazy<SMSDataProvider>,
    private val contactDataProvider: Lazy<ContactDataProvider>,
    private val cameraDataProvider: Lazy<CameraDataProvider>,
) {

    companion object {
        /**
         * Resolves the graph from the application context, so any context from the app works.
         */
        fun getInstance(context: Context): CentralDataProviders {
            return EntryPointAccessors.fromApplication(
                context.applicationContext,
                CentralDataProviderComponent::class.java,
            ).getCentralDataProviders()
        }
    }

    fun getDynamicDataProvider(
        dataProvider: CentralDataProviderTypes,
    ): DynamicDataStream<Any>? {
        // Only CAMERA_DATA_PRODUCER yields a stream; the SMS and contact types return null, so
        // callers must handle null.
        return when (dataProvider) {
            CentralDataProviderTypes.SMS_DATA_PRODUCER -> {
                null
            }
            CentralDataProviderTypes.CAMERA_DATA_PRODUCER -> {
                // Lazy.get() builds the camera provider on the first call and returns that same
                // instance afterwards.
                cameraDataProvider.get() as DynamicDataStream<Any>
            }
            CentralDataProviderTypes.CONTACT_DATA_PRODUCER -> {
                null
            }
        }
    }

}
