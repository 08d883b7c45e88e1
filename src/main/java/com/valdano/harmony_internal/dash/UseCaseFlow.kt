/*
 * Presents a use case id as a PodFlow named by that id, under tenant HARMONY and with network
 * capture on.
 */
package com.valdano.harmony_internal.dash

import com.valdano.perf.util.PodFlow

internal class UseCaseFlow(private val useCaseId: String): PodFlow {
    override val name: String
        get() = useCaseId
    override val tenant: String
        get() = "HARMONY"

    override fun shouldCaptureNetwork(): Boolean = true
}
