/*
 * A coroutine scope that can be closed, for example with use, which cancels every coroutine
 * launched in it.
 */
package com.valdano.rn.crm.util

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(

    context: CoroutineContext

) : Closeable, CoroutineScope {

    override val coroutineContext = context



    override fun close() {

        // Cancels the context's Job; if the context has no Job, nothing is cancelled.
        coroutineContext.cancel()

    }

}
