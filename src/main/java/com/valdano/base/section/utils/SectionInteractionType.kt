package com.valdano.base.section.utils

/**
 * How a section keeps the user out while a request runs: BLOCKER blocks interaction with the
 * section, BLOCKER_PROGRESS shows the blocking progress.
 */
enum class SectionInteractionType {
    BLOCKER,
    BLOCKER_PROGRESS
}
