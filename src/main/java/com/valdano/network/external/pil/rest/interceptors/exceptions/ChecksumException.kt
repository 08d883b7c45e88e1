/*
 * An IOException that carries the throwable causing it, which may be null.
 */
package com.valdano.network.external.pil.rest.interceptors.exceptions

import java.io.IOException

class ChecksumException(t: Throwable?) : IOException(t)
