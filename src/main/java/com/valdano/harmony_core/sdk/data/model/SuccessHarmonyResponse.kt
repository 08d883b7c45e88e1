/*
 * Marks success by passing true to HarmonyResponse and carries an untyped, nullable payload.
 */
package com.valdano.harmony_core.sdk.data.model

class SuccessHarmonyResponse(val data: Any?) : HarmonyResponse(true)
