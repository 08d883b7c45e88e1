/*
 * An IOException that carries only a message, which may be null.
 */
package com.valdano.network.external.pil.rest.interceptors.exceptions

import java.io.IOException

class ResponseDecryptionException(message: String?) : IOException(message)
