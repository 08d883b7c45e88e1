package com.valdano.ncore.injection

import com.valdano.hurdle.HurdleCore

/**
 * Entry point for getting dependencies.
 */
interface KernelEntryPoint {
    /**
     * Supplies HurdleCore to callers that resolve dependencies through this entry point.
     */
    fun provideHurdleCore(): HurdleCore
}
