/*
 * Reports a batch outcome: successful entries as strings, failed ones as ErrorData.
 */
package com.valdano.crm.contract.local.model

data class ZencastResult(
    val allSuccess: Boolean,
    val successful: List<String>,
    val failed: List<ErrorData>
)
