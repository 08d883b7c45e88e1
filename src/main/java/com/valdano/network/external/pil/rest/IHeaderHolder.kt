/*
 * Exposes five read-only string properties that each implementer must supply.
 */
package com.valdano.network.external.pil.rest

interface IHeaderHolder {
    val platformType: String
    val version: String
    val sourceType: String
    val appId: String
    val merchantId: String
}
