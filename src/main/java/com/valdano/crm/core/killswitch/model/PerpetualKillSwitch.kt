/*
 * Kill-switch variant that adds no fields to the inherited mode and scope.
 */
package com.valdano.crm.core.killswitch.model

class PerpetualKillSwitch : KillSwitch()
