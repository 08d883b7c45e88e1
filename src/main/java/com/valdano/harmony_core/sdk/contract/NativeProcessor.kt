/*
 * A single suspending operation that maps an untyped input to an untyped output.
 */
package com.valdano.harmony_core.sdk.contract

interface NativeProcessor {
    suspend fun execute(input: Any?): Any?
}
