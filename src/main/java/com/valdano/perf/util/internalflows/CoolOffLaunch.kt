/*
 * Singleton launch stage that reports the cool-off stage name.
 */
package com.valdano.perf.util.internalflows

object CoolOffLaunch : DefaultLaunchStage() {
    override val name: String
        get() = LaunchWithCoolOffStageNames.COOL_OFF.name
}
