/*
 * Holds the sub-URL and entity id that the network processor puts on each Chimera request.
 */
package com.valdano.rn.chimera.model

data class ChimeraTenantData(
    val subUrl: String,
    val entityId: String
)
