package com.valdano.harmony_core.sdk.data.model

/**
 * Where a step input comes from: an earlier step's result or a data provider.
 */
enum class InputDataProviderType {
    STEP,
    DATA_PROVIDER
}
