package com.valdano.network.base.devlib

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The developer tools' switch for the base URL: once a base URL is chosen, each request keeps its
 * path and query but goes to that URL's scheme, host and port. It runs first among the
 * application interceptors, so the later ones see the changed URL. Until a base URL is chosen,
 * every request goes on unchanged.
 */
class BaseUrlChangeInterceptor private constructor() : Interceptor {

    @Volatile
    private var baseUrl: HttpUrl? = null

    /**
     * null goes back to the URLs the requests were built with.
     */
    fun changeBaseUrl(baseUrl: HttpUrl?) {
        this.baseUrl = baseUrl
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = baseUrl ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        private val instance = BaseUrlChangeInterceptor()

        @JvmStatic
        fun get(): BaseUrlChangeInterceptor = instance
    }
}
