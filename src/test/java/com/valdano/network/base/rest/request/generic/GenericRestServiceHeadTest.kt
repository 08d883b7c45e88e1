package com.valdano.network.base.rest.request.generic

import com.valdano.network.base.pil.rest.request.generic.GenericRestService as PilGenericRestService
import com.valdano.network.base.pil.rest.request.generic.GenericRestServiceJava as PilGenericRestServiceJava
import com.valdano.network.external.pil.rest.ErrorHandlingCallAdapter as PilErrorHandlingCallAdapter
import com.valdano.network.external.rest.ErrorHandlingCallAdapter
import org.junit.Assert.assertNotNull
import org.junit.Test
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Retrofit checks a service method when it is first called, and takes a HEAD method only with an
 * empty (Void) response type.
 */
class GenericRestServiceHeadTest {

    private fun <T> service(type: Class<T>, factory: CallAdapter.Factory): T =
        Retrofit.Builder().baseUrl("https://host.example/").addCallAdapterFactory(factory).build().create(type)

    @Test
    fun headCalls_canBeMade() {
        val pil = PilErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory()
        assertNotNull(service(PilGenericRestService::class.java, pil).makeHeadRequest("apis/clock", emptyMap(), emptyMap()))
        assertNotNull(service(PilGenericRestServiceJava::class.java, pil).makeHeadRequest("apis/clock", emptyMap(), emptyMap()))
        val factory = ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory()
        assertNotNull(service(GenericRestService::class.java, factory).makeHeadRequest("apis/clock", emptyMap(), emptyMap()))
    }
}
