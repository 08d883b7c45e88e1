/*
 * Singleton supplier that returns a new, empty ArrayMap of actions keyed by string on every call.
 */
package com.valdano.pv.core.viewmodel

import android.util.ArrayMap

import com.valdano.base.section.model.actions.BaseSectionAction

internal object CompletionActionMap : () -> ArrayMap<String, BaseSectionAction> {
    override fun invoke(): ArrayMap<String, BaseSectionAction> {
        return ArrayMap()
    }
}
