/*
 * Pairs a text payload with a ZencastError code; ZencastResult lists these as failures.
 */
package com.valdano.crm.contract.local.model

data class ErrorData(
    val data: String,
    val errorCode: ZencastError
)
