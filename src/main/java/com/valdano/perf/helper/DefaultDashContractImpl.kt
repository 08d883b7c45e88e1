/*
 * Provides an internal singleton implementing IDashContract with no overrides of its own.
 */
package com.valdano.perf.helper

import com.valdano.perf.IDashContract

internal object DefaultDashContractImpl : IDashContract
