/*
 * Drop placement record that also carries a mutable id outside its data fields.
 */
package com.valdano.crm.db.entity

data class DropPlacement(
    val placementId: String,
    val messageId: String,
    val scope: String,
    val template: String,
    val deferredTill: Long,
    val retryTill: Long,
    val seen: Boolean
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var id: Long = 0
}
