/*
 * Declares three provider methods returning the Chimera contract, the RNChimera wrapper and an
 * RNChimeraConfig; implementations decide where each comes from.
 */
package com.valdano.rn.chimera.di

import com.valdano.rn.chimera.RNChimera
import com.valdano.rn.chimera.contract.RNChimeraContract
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig

interface RNChimeraEntryPoint {
    fun providerRNChimeraContract(): RNChimeraContract

    fun providerRNChimera(): RNChimera

    fun providerRNChimeraConfig():RNChimeraConfig
}
