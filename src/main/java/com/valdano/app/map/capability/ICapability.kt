/*
 * Lets a capability pass itself to a visitor, which completes the double dispatch.
 */
package com.valdano.app.map.capability

interface ICapability {
    fun accept(visit: CapabilityVisitor)
}
