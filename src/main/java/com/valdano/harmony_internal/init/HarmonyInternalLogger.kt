/*
 * Supplies this module's HarmonyLogger, constructed with its flag set to true.
 */
package com.valdano.harmony_internal.init

import com.valdano.harmony_core.sdk.logging.HarmonyLogger

internal object HarmonyInternalLogger : HarmonyLogger(true)
