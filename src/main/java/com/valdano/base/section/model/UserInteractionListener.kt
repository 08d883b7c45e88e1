/*
 * Callback for reporting that a view, identified by a possibly null id, has rendered, and that the
 * user interacted.
 */
package com.valdano.base.section.model

interface UserInteractionListener {
    fun onViewRendered(id: String?)
    fun onInteractionDetected()
}
