/*
 * Declares an abstract logger taking lazy message lambdas; @Keep keeps these names through code
 * shrinking.
 */
package com.valdano.guardian.sdk.logging

import androidx.annotation.Keep

@Keep
abstract class ILogger {
    @Keep
    abstract fun debug(message: () -> String)

    @Keep
    abstract fun error(message: () -> String)

    @Keep
    abstract fun error(throwable: Throwable)

    @Keep
    abstract fun error(message: () -> String, throwable: Throwable)
}
