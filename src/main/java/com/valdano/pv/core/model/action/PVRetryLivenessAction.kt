package com.valdano.pv.core.model.action

import com.valdano.base.section.model.actions.BaseSectionAction
import java.io.Serializable

/**
 * RETRY_LIVENESS_DETECTION_ACTION: the info sheet hands it back to its caller, which runs the
 * liveness check again.
 */
class PVRetryLivenessAction : BaseSectionAction(), Serializable
