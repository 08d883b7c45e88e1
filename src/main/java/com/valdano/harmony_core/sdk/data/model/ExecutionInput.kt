package com.valdano.harmony_core.sdk.data.model

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.IHarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider

/**
 * Inputs required to run for any Use cases
 *
 * [processorProvider] Native Processors registered for the designed Use Case to run
 *
 * [dataProvider] IHarmonyDataProvider implementation providing data for the Use Case
 */
data class ExecutionInput(
    val processorProvider: NativeProcessorProvider,
    val dataProvider: IHarmonyDataProvider
) {
    internal companion object {
        /**
         * Asks HarmonyCoreContract.getContract() for both providers each time it is called, so the
         * result always follows the currently registered contract. Nothing is cached here.
         */
        internal fun getImplicitExecutionInput() : ExecutionInput {
            return ExecutionInput(
                processorProvider = HarmonyCoreContract.getContract().provideNativeProcessor(),
                dataProvider = HarmonyCoreContract.getContract().provideImplicitDataProvider()
            )
        }
    }
}
