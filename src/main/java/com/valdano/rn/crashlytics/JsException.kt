package com.valdano.rn.crashlytics

/**
 * An error thrown in JS, rebuilt on the native side so that Crashlytics records it.
 */
class JsException(message: String) : Exception(message)
