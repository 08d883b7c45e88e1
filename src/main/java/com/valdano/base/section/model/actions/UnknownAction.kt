package com.valdano.base.section.model.actions

import java.io.Serializable

/**
 * An action whose type this build does not know; it carries only the common fields.
 */
class UnknownAction : BaseSectionAction(), Serializable
