package com.valdano.base.section.model.actions

import java.io.Serializable

/**
 * Leaves the workflow for the screen that started it (MOVE_TO_PRE_SDK_SCREEN_ACTION).
 */
class ExitWorkflowAction : BaseSectionAction(), Serializable
