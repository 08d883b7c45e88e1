package com.valdano.base.section.model

/**
 * What tapping the info icon of a field does: show a tooltip or run a section action.
 */
enum class InfoActionType {
    TOOLTIP, SHADOW_ACTION
}
