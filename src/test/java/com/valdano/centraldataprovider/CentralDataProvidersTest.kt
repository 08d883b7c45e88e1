package com.valdano.centraldataprovider

import android.app.Application
import com.valdano.centraldataprovider.camera.CameraDataProvider
import com.valdano.centraldataprovider.camera.CameraFeedProducer
import com.valdano.centraldataprovider.contact.ContactDataProvider
import com.valdano.centraldataprovider.contact.ContactsGetter
import com.valdano.centraldataprovider.hilt.CDPModule_GetSMSDaoFactory
import com.valdano.centraldataprovider.hilt.CDPModule_ProvideDatabaseFactory
import com.valdano.centraldataprovider.hilt.CentralDataProviderComponent
import com.valdano.centraldataprovider.sms.SMSDataProvider
import com.valdano.centraldataprovider.sms.inbox.SMSDataRepository
import com.valdano.centraldataprovider.sms.inbox.SMSFetcher
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's singleton component as far as the entry point goes, wired as the generated SingletonC wires it. */
class CdpTestApplication : Application(), GeneratedComponentManager<Any> {
    private val component = object : CentralDataProviderComponent, GeneratedComponent {
        private val dao = DoubleCheck.provider(Provider { CDPModule_GetSMSDaoFactory.getSMSDao(CDPModule_ProvideDatabaseFactory.provideDatabase(this@CdpTestApplication)) })
        private val camera = DoubleCheck.provider(Provider { CameraDataProvider(DoubleCheck.lazy(Provider { CameraFeedProducer() })) })

        override fun getCentralDataProviders() = CentralDataProviders(
            DoubleCheck.lazy(Provider { SMSDataProvider(SMSDataRepository(dao.get(), SMSFetcher(this@CdpTestApplication))) }),
            DoubleCheck.lazy(Provider { ContactDataProvider(ContactsGetter(this@CdpTestApplication)) }),
            DoubleCheck.lazy(camera),
        )
    }

    override fun generatedComponent(): Any = component
}

/**
 * The providers come from the application's component through getInstance, as Harmony's camera provider
 * asks for them; only the camera answers with a stream (the SMS and contact providers have no fetching members).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CdpTestApplication::class)
class CentralDataProvidersTest {

    @Test
    fun cameraStreamFromTheEntryPoint() {
        val app = RuntimeEnvironment.getApplication()
        val providers = CentralDataProviders.getInstance(app)

        val camera = providers.getDynamicDataProvider(CentralDataProviderTypes.CAMERA_DATA_PRODUCER)!!
        assertTrue(camera.dataStreamProducer is CameraFeedProducer)
        // The camera provider is a singleton of the component, so a second lookup gives the same stream.
        assertTrue(camera === CentralDataProviders.getInstance(app).getDynamicDataProvider(CentralDataProviderTypes.CAMERA_DATA_PRODUCER))
        assertNull(providers.getDynamicDataProvider(CentralDataProviderTypes.SMS_DATA_PRODUCER))
        assertNull(providers.getDynamicDataProvider(CentralDataProviderTypes.CONTACT_DATA_PRODUCER))
    }
}
