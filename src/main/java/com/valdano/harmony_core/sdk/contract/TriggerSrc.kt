package com.valdano.harmony_core.sdk.contract

/**
 * Where a use case run came from; name is what analytics and traces report.
 */
open class TriggerSrc(val name: String)

/**
 * The host asked for the use case itself.
 */
object ExplicitTrigger : TriggerSrc("EXPLICIT")
