/*
 * Hands any capability to the injected visitor by double dispatch through its accept method.
 */
package com.valdano.app.map.capability

class CapabilityManager(private val capabilityImpl: CapabilityVisitor) {

    fun process(capability: ICapability) {
        capability.accept(capabilityImpl)
    }

}
