package com.valdano.base.section.model.actions

import java.io.Serializable

/**
 * Sends the workflow back to its first section; the section view observes it.
 */
class MoveToInitAction : BaseSectionAction(), Serializable
