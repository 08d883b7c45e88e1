package com.valdano.network.external.rest.interceptors.exceptions

import java.io.IOException

/**
 * Thrown when a request body or device id can't be encrypted; an IOException, so it can leave an
 * OkHttp interceptor and reach the call's failure callback.
 */
class RequestEncryptionException(message: String?) : IOException(message)
