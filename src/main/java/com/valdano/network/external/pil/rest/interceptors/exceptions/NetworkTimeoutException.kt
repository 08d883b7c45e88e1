/*
 * An IOException that carries the throwable causing it, which may be null.
 */
package com.valdano.network.external.pil.rest.interceptors.exceptions

import java.io.IOException

class NetworkTimeoutException(t: Throwable?) : IOException(t)
