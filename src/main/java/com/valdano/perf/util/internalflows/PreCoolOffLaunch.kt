/*
 * Singleton launch stage that reports the pre-cool-off stage name.
 */
package com.valdano.perf.util.internalflows

object PreCoolOffLaunch : DefaultLaunchStage() {
    override val name: String
        get() =  LaunchWithCoolOffStageNames.PRE_COOL_OFF.name
}
