/*
 * IOException raised when response encryption handling fails; it carries only a message.
 */
package com.valdano.network.external.rest.interceptors.exceptions

import java.io.IOException

class ResponseDecryptionException(message: String?) : IOException(message)
