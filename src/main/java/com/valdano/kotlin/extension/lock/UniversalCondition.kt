package com.valdano.kotlin.extension.lock

import java.util.concurrent.locks.Condition

/**
 * The [Condition] that [UniversalLock.newCondition] hands out.
 */
interface UniversalCondition : Condition
