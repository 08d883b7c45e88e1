/*
 * Declares one lookup that may return a public encryption key for a given OkHttp request.
 */
package com.valdano.network.external.datarequest

import okhttp3.Request

interface CommonHeaderContract {

    fun getPublicKeyForEncryption(request: Request): String?
}
